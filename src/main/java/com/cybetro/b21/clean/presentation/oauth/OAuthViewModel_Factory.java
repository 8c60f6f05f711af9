/*
 * Creates OAuthViewModel objects under Dagger's Factory contract. It keeps a Provider of
 * ISessionUseCase and, on each get, hands a fresh value from that provider to newInstance.
 */
package com.cybetro.b21.clean.presentation.oauth;

import com.cybetro.b21.clean.domain.ISessionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OAuthViewModel_Factory implements Factory<OAuthViewModel> {
  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  public OAuthViewModel_Factory(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  @Override
  public OAuthViewModel get() {
    // The provider is consulted on every get, so instance sharing of the session use case is
    // decided by the provider, not here.
    return newInstance(sessionUseCaseProvider.get());
  }

  public static OAuthViewModel_Factory create(Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new OAuthViewModel_Factory(sessionUseCaseProvider);
  }

  public static OAuthViewModel newInstance(ISessionUseCase sessionUseCase) {
    return new OAuthViewModel(sessionUseCase);
  }
}
