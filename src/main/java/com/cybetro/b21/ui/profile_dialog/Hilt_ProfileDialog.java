/*
 * Adds Hilt field injection to ProfileDialog on top of BindFullscreenDialogFragment, and passes
 * the binding type T straight through. Attaching builds a context wrapper from the host context,
 * caches it, and injects once through the component of a per-instance component manager that is
 * created on first request. getContext returns the cached wrapper. Layout inflaters are cloned
 * onto fresh wrappers, and the default view-model factory is wrapped by Hilt's fragment factory.
 */
package com.cybetro.b21.ui.profile_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindFullscreenDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProfileDialog<T extends ViewDataBinding> extends BindFullscreenDialogFragment<T> implements GeneratedComponentManagerHolder {

    /**
     * Both this and disableGetContextFix are set in one step and never reset.
     */
    private ContextWrapper contextWrapper;
    /**
     * Taken from the host context at the moment contextWrapper is built. It decides whether
     * getContext may return null.
     */
    private boolean disableGetContextFix;
    /**
     * volatile so the unlocked check in getComponentManager never sees a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Reads super.getContext() directly. This avoids the overridden getContext, which
            // would call back into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null only while super gives none and the flag is unset; after the flag is set the stored
        // wrapper is returned even when super.getContext() is null.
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
        // Runs before the wrapper is built, so super.getContext() already holds this activity.
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Keeps a dialog from being reattached to a different activity than the one its cached
        // wrapper came from. The first attach passes with a null field.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Mirrors the Activity overload without the same-activity check. The injected flag keeps
        // the injection single if both overloads run.
        ensureContextWrapper();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        // First read without the lock for speed, second read under it so that only one manager is
        // ever stored.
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
     * Subclasses may override this to supply another manager; only the first result is kept.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Goes through getComponentManager, so the first call here also decides which manager gets
        // created.
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Marked before the injector runs, so the two onAttach overloads inject once between them and a
            // throwing injector is not run again.
            injected = true;
            ((ProfileDialog_GeneratedInjector) generatedComponent())
                    .injectProfileDialog(UnsafeCasts.<ProfileDialog>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Builds a separate wrapper around the inflater's context rather than using
        // contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the superclass factory passed here.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
