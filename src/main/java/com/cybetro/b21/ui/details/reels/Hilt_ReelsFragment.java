/*
 * Gives a post fragment its Dagger Hilt wiring: when the fragment attaches, its host context is
 * wrapped for the fragment component and its fields are injected through
 * ReelsFragment_GeneratedInjector. A component manager built on first use backs both inject and
 * generatedComponent, and getContext returns the cached wrapper. Layout inflation and the default
 * view model factory go through the same component, so views and view models made here can receive
 * injected dependencies.
 */
package com.cybetro.b21.ui.details.reels;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.ui.details.base.BasePostFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * T is the binding type handed to BasePostFragment; inject casts this to ReelsFragment, so that
 * must be the runtime class.
 */
public abstract class Hilt_ReelsFragment<T extends ViewDataBinding>
    extends BasePostFragment<T> implements GeneratedComponentManagerHolder {
    /**
     * Null until initContext runs while attached, then reused by every later getContext call.
     */
    private ContextWrapper componentContext;

    /**
     * Captured together with the wrapper; while false, getContext returns null whenever the base
     * context is null.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    // Wraps the host context for the fragment component
    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field gives a lock-free fast path, and the inner
        // check prevents two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Matches a plain fragment by returning null before attach and after detach, unless the
        // flag read in initContext keeps the wrapper in use.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return componentContext;
    }

    protected void inject() {
        // One attach can call this from both onAttach overloads; the flag lets only the first call
        // inject.
        if (!injected) {
            injected = true;
            ((ReelsFragment_GeneratedInjector) generatedComponent()).injectReelsFragment((ReelsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        initContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater's context is tied to this fragment, so views inflated from its
        // layouts can reach the fragment component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so injected view models come from the component, with the
        // default used for the rest.
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
