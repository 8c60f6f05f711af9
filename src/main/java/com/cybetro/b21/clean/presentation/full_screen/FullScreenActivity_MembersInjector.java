/*
 * Fills the mediaViewUseCase field of an existing FullScreenActivity under Dagger's
 * MembersInjector contract. create stores a Provider of IMediaViewUseCase. Each injectMembers call
 * takes one value from it and writes that value through the static injectMediaViewUseCase.
 */
package com.cybetro.b21.clean.presentation.full_screen;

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
public final class FullScreenActivity_MembersInjector implements MembersInjector<FullScreenActivity> {
  @Override
  public void injectMembers(FullScreenActivity instance) {
    injectMediaViewUseCase(instance, mediaViewUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.full_screen.FullScreenActivity.mediaViewUseCase")
  public static void injectMediaViewUseCase(FullScreenActivity instance,
      IMediaViewUseCase mediaViewUseCase) {
    // The method is static, so a caller that already holds an IMediaViewUseCase can set the field
    // without a Provider. The assignment compiles only while the field stays visible to this
    // package.
    instance.mediaViewUseCase = mediaViewUseCase;
  }

  private final Provider<IMediaViewUseCase> mediaViewUseCaseProvider;

  private FullScreenActivity_MembersInjector(
      Provider<IMediaViewUseCase> mediaViewUseCaseProvider) {
    this.mediaViewUseCaseProvider = mediaViewUseCaseProvider;
  }

  public static MembersInjector<FullScreenActivity> create(Provider<IMediaViewUseCase> mediaViewUseCaseProvider) {
    return new FullScreenActivity_MembersInjector(mediaViewUseCaseProvider);
  }
}
