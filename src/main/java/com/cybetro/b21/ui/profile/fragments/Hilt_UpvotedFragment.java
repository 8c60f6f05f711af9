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
     * Created on first need and then reused; super.P0() is read only at that moment.
     */
    private ContextWrapper contextWrapper;
    private boolean contextFixApplied;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_UpvotedFragment(ProfileItemType placeholder) {
        super(placeholder);
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.b(super.P0(), this);
            contextFixApplied = FragmentGetContextFix.a(super.P0());
        }
    }

    @Override
    public Context P0() {
        // Returns null only when super has no value and no wrapper was built with the flag set;
        // with the flag set the cached wrapper wins even over a null super.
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
        // Captured before ensureContextWrapper so the check sees the earlier wrapper, not a fresh
        // one.
        ContextWrapper wrapper = contextWrapper;
        // Passes when no wrapper exists yet, or when the existing one resolves to the identical
        // activity passed in.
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
                // Re-checked inside the lock; volatile publication keeps other threads from seeing
                // a half-built manager.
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
            // Flag goes up before injection, so both attach paths inject once and a failure is
            // never retried.
            injected = true;
            ((UpvotedFragment_GeneratedInjector) s())
                    .G(UnsafeCasts.<UpvotedFragment>a(this));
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
