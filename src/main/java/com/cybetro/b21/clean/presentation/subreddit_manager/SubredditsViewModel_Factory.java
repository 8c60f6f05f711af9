/*
 * Supplies SubredditsViewModel instances to Dagger from one session use case provider. get()
 * resolves the provider and passes the result to newInstance(), which constructs a new view model
 * on each call.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager;

import com.cybetro.b21.clean.domain.ISessionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubredditsViewModel_Factory implements Factory<SubredditsViewModel> {
  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  public SubredditsViewModel_Factory(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  @Override
  public SubredditsViewModel get() {
    return newInstance(sessionUseCaseProvider.get());
  }

  // Static equivalent of the constructor. It wraps the provider without calling it.
  public static SubredditsViewModel_Factory create(
      Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new SubredditsViewModel_Factory(sessionUseCaseProvider);
  }

  public static SubredditsViewModel newInstance(ISessionUseCase sessionUseCase) {
    return new SubredditsViewModel(sessionUseCase);
  }
}
