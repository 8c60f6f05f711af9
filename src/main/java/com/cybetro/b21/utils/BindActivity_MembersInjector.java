/*
 * Fills a BindActivity's two injectable fields from Dagger providers. The constructor keeps one
 * Provider per field, and injectMembers pulls a value from each at call time, the view model
 * factory before the billing use case. It passes each value to a static setter that writes the
 * field directly.
 */
package com.cybetro.b21.utils;

import com.cybetro.b21.clean.domain.IBillingUseCase;
import com.cybetro.b21.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class BindActivity_MembersInjector implements MembersInjector<BindActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<IBillingUseCase> billingUseCaseProvider;

  public BindActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<IBillingUseCase> billingUseCaseProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.billingUseCaseProvider = billingUseCaseProvider;
  }

  @Override
  public void injectMembers(BindActivity instance) {
    // Each call fetches from the providers afresh, so whether two activities share one instance
    // depends on each provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBillingUseCase(instance, billingUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindActivity.viewModelFactory")
  public static void injectViewModelFactory(BindActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindActivity.billingUseCase")
  public static void injectBillingUseCase(BindActivity instance,
      IBillingUseCase billingUseCase) {
    instance.billingUseCase = billingUseCase;
  }
}
