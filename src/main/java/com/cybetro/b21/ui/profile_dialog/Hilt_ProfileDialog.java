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
     * Both this and contextFixApplied are set in one step and never reset.
     */
    private ContextWrapper contextWrapper;
    private boolean contextFixApplied;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.b(super.P0(), this);
            contextFixApplied = FragmentGetContextFix.a(super.P0());
        }
    }

    @Override
    public Context P0() {
        // Null only while super gives none and the flag is unset; after the flag is set the stored
        // wrapper is returned even when super.P0() is null.
        if (super.P0() == null && !contextFixApplied) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @CallSuper
    @MainThread
    @Override
    public void T1(Activity activity) {
        super.T1(activity);
        // Taken before ensureContextWrapper runs so a wrapper left from a prior call gets
        // compared.
        ContextWrapper wrapper = contextWrapper;
        // Always passes the first time; after that only when the stored wrapper resolves to this
        // very activity.
        Preconditions.c(wrapper == null || FragmentComponentManager.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @CallSuper
    @Override
    public void U1(Context context) {
        super.U1(context);
        ensureContextWrapper();
        inject();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Double-checked under the lock; the volatile field allows only one manager per
                // instance.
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
    public final Object s() {
        return getComponentManager().s();
    }

    protected void inject() {
        if (!injected) {
            // Marked before the injector runs, so T1 and U1 inject once between them and a
            // throwing injector is not run again.
            injected = true;
            ((ProfileDialog_GeneratedInjector) s())
                    .t(UnsafeCasts.<ProfileDialog>a(this));
        }
    }

    @Override
    public LayoutInflater g2(Bundle savedInstanceState) {
        LayoutInflater inflater = super.g2(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.c(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory F() {
        return DefaultViewModelFactories.b(this, super.F());
    }
}
