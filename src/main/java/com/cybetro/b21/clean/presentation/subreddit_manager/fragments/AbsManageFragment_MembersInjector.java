/*
 * Injects the session use case into an AbsManageFragment by assigning its field directly, which
 * works only because that field is not private and shares this package.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments;

import com.cybetro.b21.clean.domain.ISessionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class AbsManageFragment_MembersInjector {
  @InjectedFieldSignature("com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment.sessionUseCase")
  public static void injectSessionUseCase(AbsManageFragment instance,
      ISessionUseCase sessionUseCase) {
    instance.sessionUseCase = sessionUseCase;
  }
}
