/*
 * Populates a BindFragment's view model factory and billing use case fields. Both providers are
 * held from construction, and injectMembers calls get() on each, factory first. It routes the
 * results through static setters that assign the fields directly, so a caller can also set one
 * field alone without any provider.
 */
package com.cybetro.b21.utils;

import com.cybetro.b21.clean.domain.IBillingUseCase;
import com.cybetro.b21.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class BindFragment_MembersInjector implements MembersInjector<BindFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<IBillingUseCase> billingUseCaseProvider;

  public BindFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<IBillingUseCase> billingUseCaseProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.billingUseCaseProvider = billingUseCaseProvider;
  }

  @Override
  public void injectMembers(BindFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBillingUseCase(instance, billingUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindFragment.viewModelFactory")
  public static void injectViewModelFactory(BindFragment instance,
      ViewModelFactory viewModelFactory) {
    // Plain assignment with no null check, so a null argument leaves the field null; the field
    // must be reachable from this package.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindFragment.billingUseCase")
  public static void injectBillingUseCase(BindFragment instance,
      IBillingUseCase billingUseCase) {
    instance.billingUseCase = billingUseCase;
  }
}
