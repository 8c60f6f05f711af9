/*
 * Injects a BindFullscreenDialogFragment with a view model factory and an IBillingUseCase. The two
 * providers passed to the constructor are read only inside injectMembers, which fetches the
 * factory first and then the billing use case, and stores each through a static setter. Here the
 * billing value lands in a field named billing, as the signature annotation records, rather than
 * billingUseCase as in the activity and fragment injectors.
 */
package com.cybetro.b21.utils;

import com.cybetro.b21.clean.domain.IBillingUseCase;
import com.cybetro.b21.di.ViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class BindFullscreenDialogFragment_MembersInjector implements MembersInjector<BindFullscreenDialogFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<IBillingUseCase> billingProvider;

  public BindFullscreenDialogFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<IBillingUseCase> billingProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public void injectMembers(BindFullscreenDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBilling(instance, billingProvider.get());
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindFullscreenDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(BindFullscreenDialogFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.cybetro.b21.utils.BindFullscreenDialogFragment.billing")
  public static void injectBilling(BindFullscreenDialogFragment instance,
      IBillingUseCase billing) {
    // Overwrites any value already in the field, so repeated injection replaces it.
    instance.billing = billing;
  }
}
