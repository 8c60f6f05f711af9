/*
 * Supplies MainViewModel objects, which take no dependencies, under Dagger's Factory contract.
 */
package com.cybetro.b21.clean.presentation.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  @Override
  public MainViewModel get() {
    return newInstance();
  }

  public static MainViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainViewModel newInstance() {
    return new MainViewModel();
  }

  // This is a lazy holder: the JVM builds the single shared factory only when create first touches
  // this class, and class initialisation makes that thread-safe.
  private static final class InstanceHolder {
    private static final MainViewModel_Factory INSTANCE = new MainViewModel_Factory();
  }
}
