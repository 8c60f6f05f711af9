/*
 * Adds Hilt field injection to ReleaseNotesFragment above BindFragment, and passes the binding
 * type T straight through. On attach it builds a context wrapper from the host context, caches it,
 * and injects once through the component of a per-instance component manager that is created on
 * first use. getContext returns the cached wrapper. Layout inflaters are cloned onto fresh
 * wrappers, and the default view-model factory is wrapped by Hilt's fragment factory.
 */
package com.cybetro.b21.ui.release_notes;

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

public abstract class Hilt_ReleaseNotesFragment<T extends ViewDataBinding> extends BindFragment<T> implements GeneratedComponentManagerHolder {

    /**
     * Built on first need and kept; super.getContext() is not consulted again afterwards.
     */
    private ContextWrapper contextWrapper;
    /**
     * Read once from the host context along with contextWrapper, and never reset.
     */
    private boolean disableGetContextFix;
    /**
     * volatile so a non-null value seen without the lock always refers to a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext() because the overridden getContext would call back into this
            // method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // The unlocked check avoids locking after creation; the check under the lock keeps two
        // threads from each making a manager.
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
     * Overridable; only the first result is stored.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Marked before the injector runs, so the two onAttach overloads inject only once
            // between them and a throwing injector is not retried.
            injected = true;
            ((ReleaseNotesFragment_GeneratedInjector) generatedComponent())
                    .injectReleaseNotesFragment(UnsafeCasts.<ReleaseNotesFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only if super has none and the flag was never set; a set flag returns the cached
        // wrapper even when super.getContext() becomes null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        // super first, so that super.getContext() is the new host when the wrapper is built.
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // An earlier wrapper must come from this same activity. On the first attach the field is
        // null and the check passes.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same steps as the Activity overload, without the same-activity check.
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps this inflater's own context anew rather than reusing contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to Hilt's fragment factory, which wraps it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
