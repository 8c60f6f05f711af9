/*
 * Provides the settings activity's base, which injects Hilt members at most once and exposes a
 * Hilt-aware ViewModel factory. Construction registers a listener, so injection runs when the
 * activity gets its context. Both injection and the factory obtain the component through
 * generatedComponent(), backed by one ActivityComponentManager that is created lazily with
 * double-checked locking.
 */
package com.cybetro.b21.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingsActivity<T extends ViewDataBinding> extends BindActivity<T> implements GeneratedComponentManagerHolder {
    /**
     * Volatile because it is read outside the lock; without it a thread could observe a partly
     * constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_SettingsActivity() {
        super();
        // The listener is attached in the constructor, so the activity's context-available event,
        // not a later lifecycle call, starts injection.
        registerContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Inner check under the lock keeps a second thread from replacing a manager that
                // the first thread already created.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Create the {@link ActivityComponentManager}. Override to return a different component manager
     * if needed.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Inject the Hilt generated members into {@link SettingsActivity}.
     */
    protected void inject() {
        // Setting the flag before calling the injector makes any later call, for instance from
        // another context-available event, a no-op.
        if (!injected) {
            injected = true;
            ((SettingsActivity_GeneratedInjector) generatedComponent()).injectSettingsActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects once the context becomes available.
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Decorates the superclass factory so Hilt-provided ViewModels are built from the
        // component and all others use the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
