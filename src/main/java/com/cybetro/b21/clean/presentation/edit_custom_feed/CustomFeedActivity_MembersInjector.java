/*
 * Fills the sessionUseCase field of an already built CustomFeedActivity under Dagger's
 * MembersInjector contract. create wraps a Provider of ISessionUseCase in a new injector. Each
 * injectMembers call asks that provider for a value and passes it to the static
 * injectSessionUseCase, which assigns the field directly.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed;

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
public final class CustomFeedActivity_MembersInjector implements MembersInjector<CustomFeedActivity> {
  @Override
  public void injectMembers(CustomFeedActivity instance) {
    // get() runs on every injection, so whether activities share one session use case depends on
    // the provider's scope, not on this class.
    injectSessionUseCase(instance, sessionUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedActivity.sessionUseCase")
  public static void injectSessionUseCase(CustomFeedActivity instance,
      ISessionUseCase sessionUseCase) {
    instance.sessionUseCase = sessionUseCase;
  }

  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private CustomFeedActivity_MembersInjector(
      Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  public static MembersInjector<CustomFeedActivity> create(Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new CustomFeedActivity_MembersInjector(sessionUseCaseProvider);
  }
}
