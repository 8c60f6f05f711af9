/*
 * Sets up Hilt injection for the custom feed activity. It builds one ActivityComponentManager on
 * first use and exposes that manager's component. It injects the concrete CustomFeedActivity
 * through the component when the activity's context becomes available. The constructor registers
 * that listener, so injection runs during creation rather than waiting for a later call.
 */
package com.cybetro.b21.ui.edit_custom_feed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CustomFeedActivity<T extends ViewDataBinding> extends BindActivity<T> implements GeneratedComponentManagerHolder {
  /**
   * This field is written once under the lock and read without it. It is volatile so the unlocked
   * read sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The constructor is package-private, so only classes in this package can extend it. Registering
   * the listener here puts it in place before any context exists.
   */
  Hilt_CustomFeedActivity() {
    super();
    registerContextListener();
  }

  /**
   * Gets the component manager of this activity, creating it on first use.
   */
  public final ActivityComponentManager getActivityComponentManager() {
    // The outer check skips the lock once the manager exists. The inner check stops two threads
    // from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  /**
   * Injects this activity through the generated component, once.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so any later inject() call does nothing.
      injected = true;
      ((CustomFeedActivity_GeneratedInjector) generatedComponent()).injectCustomFeedActivity(
          UnsafeCasts.<CustomFeedActivity>unsafeCast(this));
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
    // Wraps the superclass factory so Hilt can build view models for this activity, keeping the
    // original factory as the fallback.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
