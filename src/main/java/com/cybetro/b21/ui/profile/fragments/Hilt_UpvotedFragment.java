/*
 * Adds Hilt field injection to UpvotedFragment above AbsProfileFragment. Attaching builds and
 * caches a context wrapper from the host context, then injects once through the component of a
 * lazily created, per-instance component manager. The cached wrapper is what getContext returns.
 * Inflaters are cloned onto fresh wrappers, and the view-model factory is wrapped by Hilt's
 * fragment factory.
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

public abstract class Hilt_UpvotedFragment extends AbsProfileFragment implements GeneratedComponentManagerHolder {

    /**
     * Created on first need and then reused; super.getContext() is read only at that moment.
     */
    private ContextWrapper contextWrapper;
    /**
     * Set together with contextWrapper from the host context and never reset.
     */
    private boolean disableGetContextFix;
    /**
     * volatile because getComponentManager reads it outside the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Forwards the item type to AbsProfileFragment only; injection waits for onAttach.
     */
    Hilt_UpvotedFragment(ProfileItemType placeholder) {
        super(placeholder);
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the superclass has no context and the flag is unset. Before the
        // first attach, for example, super gives null and the flag is false, so null comes back
        // and no wrapper is built. Once the flag is true, the cached wrapper is returned even if
        // super.getContext() becomes null.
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
        // Called first so the wrapper built below sees the newly attached host context.
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when an existing wrapper points at a different activity. A first attach passes
        // since no wrapper exists yet.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager may still be missing.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector runs, so the two onAttach overloads inject only once between
            // them and an injector that throws is not run again.
            injected = true;
            ((UpvotedFragment_GeneratedInjector) generatedComponent())
                    .injectUpvotedFragment(UnsafeCasts.<UpvotedFragment>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps this inflater's own context anew; contextWrapper is not reused here.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the superclass factory and wraps it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
