/*
 * Provides the search fragment's base, which ties Hilt injection to the fragment's attach
 * lifecycle. Each onAttach overload first builds, once, a context wrapper bound to this fragment,
 * then injects members at most once through a lazily created FragmentComponentManager. getContext
 * and onGetLayoutInflater hand out wrappers instead of the bare host context, so lookups and
 * inflated views go through this fragment's component, and getDefaultViewModelProviderFactory
 * feeds the same component into ViewModel creation. Because the wrapper is cached for the
 * instance's life, attaching later to a different activity fails a precondition check.
 */
package com.cybetro.b21.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchFragment<T extends ViewDataBinding> extends BindFragment<T> implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach and never cleared here, so it stays bound to the first host
     * activity.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    // Whether or not the fragment has been injected.
    private boolean injected = false;
    /**
     * Copied from the host context when the wrapper is built; while it is false, getContext
     * reports null whenever the fragment itself has no context.
     */
    private boolean disableGetContextFix;

    private void ensureComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext() so it gets the raw host context instead of recursing into
            // this class's getContext override.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach this always returns null, because disableGetContextFix is still
        // false. After a detach, the stored wrapper is returned only if the flag read when it was
        // built was true.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper c = componentContext;
        // Example: a first attach to activity A stores a wrapper around A; a later attach to
        // activity B finds A through that wrapper, so the check fails and throws.
        Preconditions.checkState(
                c == null || FragmentComponentManager.findActivity(c) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");

        ensureComponentContext();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Later attaches build no new wrapper and inject nothing, because of the null check in
        // ensureComponentContext and the injected flag.
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check under the lock keeps two racing threads from each creating a
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag is set before injecting, so only the first attach reaches the injector.
        if (!injected) {
            injected = true;
            ((SearchFragment_GeneratedInjector) generatedComponent()).injectSearchFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Used only to serialize creation of componentManager; it is initialized with the other fields
     * before the constructor body runs.
     */
    private final Object componentManagerLock = new Object();

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a wrapper bound to this fragment, so views inflated by it see
        // that context instead of the activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt-known ViewModels come from the component, with the
        // default factory as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
