/*
 * Sets up Hilt injection for the custom feed form fragment. It wraps the host context in a
 * ContextWrapper built once at attach and returns that wrapper from getContext. It injects
 * CustomFeedFormFragment through a FragmentComponentManager created on first use. Both onAttach
 * overloads run the same wrapper-then-inject sequence, and the layout inflater is cloned so
 * inflated views see a fragment-bound context. Reattaching one instance to a different activity
 * fails the state check.
 */
package com.cybetro.b21.ui.edit_custom_feed.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CustomFeedFormFragment<T extends ViewDataBinding> extends AbsCustomFeedFragment<T> implements GeneratedComponentManagerHolder {
  /**
   * Built once by initContextWrapper from the base context and reused for the rest of this
   * instance's life.
   */
  private ContextWrapper contextWrapper;

  /**
   * Stays false until initContextWrapper first runs. Before that, a missing base context makes
   * getContext return null.
   */
  private boolean disableGetContextFix;

  /**
   * Written under componentManagerLock and read without it. Volatile makes that unlocked read
   * safe.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read at the same moment the wrapper is built, so it is fixed from the first
      // attach onward.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Gets the component manager of this fragment, creating it on first use.
   */
  public final FragmentComponentManager getFragmentComponentManager() {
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
   * Creates the component manager for this fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getFragmentComponentManager().generatedComponent();
  }

  /**
   * Injects this fragment through the generated component, once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CustomFeedFormFragment_GeneratedInjector) generatedComponent()).
          injectCustomFeedFormFragment(UnsafeCasts.<CustomFeedFormFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a base context, returns null unless the get-context fix is disabled
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Example: after detach, super.getContext() is null. With the fix enabled, the check above
    // returns null. With the fix disabled, the wrapper kept from attach is returned.
    initContextWrapper();
    return contextWrapper;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException when a wrapper already exists and its activity is not the one
    // now attaching, which means the same instance was moved to another activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Whichever onAttach overload runs first builds the wrapper and injects. The null check and
    // the injected flag turn any repeat into a no-op.
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's context is a wrapper tied to this fragment, so views inflated here resolve their
    // context through the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from the fragment's component, and anything else falls back to the
    // superclass factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
