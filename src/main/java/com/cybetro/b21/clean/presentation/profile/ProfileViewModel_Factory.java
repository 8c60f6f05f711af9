/*
 * Supplies ProfileViewModel instances to Dagger from a session use case and a user use case. Both
 * providers are held in fields. get() resolves the session provider first, then the user provider,
 * and hands both to newInstance(), which calls the constructor.
 */
package com.cybetro.b21.clean.presentation.profile;

import com.cybetro.b21.clean.domain.ISessionUseCase;
import com.cybetro.b21.clean.domain.reddit.IUserUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  public ProfileViewModel_Factory(Provider<ISessionUseCase> sessionUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  // Every call builds a new ProfileViewModel. The factory holds no instance of its own, only the
  // two providers.
  @Override
  public ProfileViewModel get() {
    return newInstance(sessionUseCaseProvider.get(), userUseCaseProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ISessionUseCase> sessionUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider) {
    return new ProfileViewModel_Factory(sessionUseCaseProvider, userUseCaseProvider);
  }

  // Parameters follow the constructor's order, session first and user second.
  public static ProfileViewModel newInstance(ISessionUseCase sessionUseCase,
      IUserUseCase userUseCase) {
    return new ProfileViewModel(sessionUseCase, userUseCase);
  }
}
