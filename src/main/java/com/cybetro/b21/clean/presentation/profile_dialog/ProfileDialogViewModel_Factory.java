/*
 * Supplies ProfileDialogViewModel instances to Dagger by wrapping a single session use case
 * provider. get() resolves that provider and passes the result through newInstance() to the
 * constructor, so each call yields a new view model.
 */
package com.cybetro.b21.clean.presentation.profile_dialog;

import com.cybetro.b21.clean.domain.ISessionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileDialogViewModel_Factory implements Factory<ProfileDialogViewModel> {
  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  public ProfileDialogViewModel_Factory(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  @Override
  public ProfileDialogViewModel get() {
    return newInstance(sessionUseCaseProvider.get());
  }

  // Static equivalent of the constructor. It returns a factory around the given provider without
  // resolving it yet.
  public static ProfileDialogViewModel_Factory create(
      Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new ProfileDialogViewModel_Factory(sessionUseCaseProvider);
  }

  public static ProfileDialogViewModel newInstance(ISessionUseCase sessionUseCase) {
    return new ProfileDialogViewModel(sessionUseCase);
  }
}
