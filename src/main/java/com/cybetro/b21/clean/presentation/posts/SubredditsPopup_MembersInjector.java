/*
 * Fills the sessionUseCase field of a SubredditsPopup under Dagger's MembersInjector contract.
 * create wraps a Provider of ISessionUseCase. Each injectMembers call obtains one value from it
 * and writes it through the static injectSessionUseCase.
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
public final class SubredditsPopup_MembersInjector implements MembersInjector<SubredditsPopup> {
  @Override
  public void injectMembers(SubredditsPopup instance) {
    injectSessionUseCase(instance, sessionUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.posts.SubredditsPopup.sessionUseCase")
  public static void injectSessionUseCase(SubredditsPopup instance,
      ISessionUseCase sessionUseCase) {
    // This is a plain assignment with no null check, so a repeated injection replaces the earlier
    // value.
    instance.sessionUseCase = sessionUseCase;
  }

  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private SubredditsPopup_MembersInjector(Provider<ISessionUseCase> sessionUseCaseProvider) {
    this.sessionUseCaseProvider = sessionUseCaseProvider;
  }

  public static MembersInjector<SubredditsPopup> create(Provider<ISessionUseCase> sessionUseCaseProvider) {
    return new SubredditsPopup_MembersInjector(sessionUseCaseProvider);
  }
}
