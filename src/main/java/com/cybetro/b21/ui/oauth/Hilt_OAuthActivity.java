/*
 * Base class for OAuthActivity that connects it to Hilt injection. The constructor registers a
 * listener that calls inject() once the activity's context becomes available. inject() then fills
 * the subclass's fields from the activity component, which the component manager builds on first
 * use. The default view-model factory is wrapped so Hilt view models can be created, with the
 * superclass factory kept as the fallback.
 */
package com.cybetro.b21.ui.oauth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OAuthActivity<T extends ViewDataBinding> extends BindActivity<T>
        implements GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked first read in getComponentManager never sees a half-built manager,
   * while the lock makes sure only one is created.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  Hilt_OAuthActivity() {
    super();
    registerContextListener();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector is called, so any later call skips injection, even if this first
      // call threw.
      injected = true;
      ((OAuthActivity_GeneratedInjector) generatedComponent()).injectOAuthActivity(UnsafeCasts.<OAuthActivity>unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
