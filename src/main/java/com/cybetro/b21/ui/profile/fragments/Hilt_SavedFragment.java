/*
 * Adds Hilt field injection to SavedFragment as a layer between it and AbsProfileFragment. On
 * attach it builds a context wrapper from the host context, caches it, and then injects once
 * through the component of a per-instance component manager that is created on first use.
 * getContext hands out the cached wrapper, each layout inflater is cloned onto a fresh wrapper,
 * and the default view-model factory is wrapped by Hilt's fragment factory. Within this class
 * inject is reached only from the two onAttach overloads.
 */
package com.cybetro.b21.ui.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.ui.profile.ProfileItemType;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SavedFragment extends AbsProfileFragment implements GeneratedComponentManagerHolder {

    /**
     * Built once and kept for this instance; later changes in super.getContext() are not picked up.
     */
    private ContextWrapper contextWrapper;
    /**
     * Read from the host context in the same step that builds contextWrapper. While it is false,
     * getContext returns null whenever the superclass has no context.
     */
    private boolean disableGetContextFix;
    /**
     * volatile so that a thread seeing a non-null value also sees a fully built manager, which the
     * unlocked first check in getComponentManager relies on.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Passes the item type on to AbsProfileFragment; no Hilt state is set up until attach.
     */
    Hilt_SavedFragment(ProfileItemType placeholder) {
        super(placeholder);
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only here, so it reflects the context present at the first call and
            // never changes afterwards.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null only while super has none and the flag was never set; once set, the cached wrapper
        // is returned even if super.getContext() later yields null.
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
        // super runs first so that super.getContext() already returns the new host when the
        // wrapper is built from it.
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity. The first
        // attach passes because the field is still null.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same build-then-inject steps as the Activity overload, but without the same-activity
        // check.
        ensureContextWrapper();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // The unlocked read skips the lock once the manager exists; the second read under the lock
        // stops two threads from each creating one.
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
     * Overridable hook; whatever the first call returns is kept for the life of the instance.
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
            // Set first, so both onAttach overloads together inject only once, and an injector that throws is
            // not retried.
            injected = true;
            ((SavedFragment_GeneratedInjector) generatedComponent())
                    .injectSavedFragment(UnsafeCasts.<SavedFragment>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made around this inflater's own context, instead of reusing
        // contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to Hilt's fragment factory, which wraps it to make the
        // factory this fragment's view models use.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
