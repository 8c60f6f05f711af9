/*
 * Injects the sessionUseCase field of a PostsFragment under Dagger's MembersInjector contract.
 * create keeps a Provider of ISessionUseCase. Each injectMembers call requests one value from it
 * and assigns it through the static injectSessionUseCase.
 */
package com.cybetro.b21.clean.presentation.posts;

import com.cybetro.b21.clean.domain.ISessionUseCase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostsFragment_MembersInjector implements MembersInjector<PostsFragment> {
  @Override
  public void injectMembers(PostsFragment instance) {
    injectSessionUseCase(instance, sessionUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.posts.PostsFragment.sessionUseCase")
  public static void injectSessionUseCase(PostsFragment instance,
      ISessionUseCase sessionUseCase) {
    // The method is static, so tests or callers holding their own ISessionUseCase can set the
    // field without building an injector.
    instance.sessionUseCase = sessionUseCase;
  }

  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private PostsFragment_MembersInjector(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  public static MembersInjector<PostsFragment> create(
      Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new PostsFragment_MembersInjector(sessionUseCaseProvider);
  }
}
