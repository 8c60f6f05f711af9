/*
 * Injects the sessionUseCase field of a MainActivity under Dagger's MembersInjector contract.
 * create stores a Provider of ISessionUseCase. injectMembers requests one value from it per call
 * and assigns it through the static injectSessionUseCase.
 */
package com.cybetro.b21.clean.presentation.main;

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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  @Override
  public void injectMembers(MainActivity instance) {
    injectSessionUseCase(instance, sessionUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.main.MainActivity.sessionUseCase")
  public static void injectSessionUseCase(MainActivity instance,
      ISessionUseCase sessionUseCase) {
    // This is a plain field write with no check, so a null value from the provider is stored as
    // is.
    instance.sessionUseCase = sessionUseCase;
  }

  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private MainActivity_MembersInjector(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new MainActivity_MembersInjector(sessionUseCaseProvider);
  }
}
