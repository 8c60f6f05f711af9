/*
 * Fills the mediaViewUseCase field of a PostFragment under Dagger's MembersInjector contract.
 * create stores a Provider of IMediaViewUseCase. Each injectMembers call takes one value from it
 * and assigns that value through the static injectMediaViewUseCase.
 */
package com.cybetro.b21.clean.presentation.post_detail;

import com.cybetro.b21.clean.domain.media.IMediaViewUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostFragment_MembersInjector implements MembersInjector<PostFragment> {
  @Override
  public void injectMembers(PostFragment instance) {
    injectMediaViewUseCase(instance, mediaViewUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.post_detail.PostFragment.mediaViewUseCase")
  public static void injectMediaViewUseCase(PostFragment instance,
      IMediaViewUseCase mediaViewUseCase) {
    // This is a direct field write, so the field must stay non-private and visible to this
    // package. Repeated injection simply overwrites the earlier value.
    instance.mediaViewUseCase = mediaViewUseCase;
  }

  private final Provider<IMediaViewUseCase> mediaViewUseCaseProvider;

  private PostFragment_MembersInjector(Provider<IMediaViewUseCase> mediaViewUseCaseProvider) {
    this.mediaViewUseCaseProvider = mediaViewUseCaseProvider;
  }

  public static MembersInjector<PostFragment> create(Provider<IMediaViewUseCase> mediaViewUseCaseProvider) {
    return new PostFragment_MembersInjector(mediaViewUseCaseProvider);
  }
}
