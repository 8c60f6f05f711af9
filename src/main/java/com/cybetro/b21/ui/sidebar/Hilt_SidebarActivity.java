/*
 * Provides the sidebar activity's base, which performs Hilt member injection at most once and
 * supplies a Hilt-backed ViewModel factory. The constructor hooks a context-available listener
 * that starts injection. Injection and the factory both take the component from
 * generatedComponent(), which delegates to a single ActivityComponentManager created on first use
 * under a lock.
 */
package com.cybetro.b21.ui.sidebar;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SidebarActivity<T extends ViewDataBinding> extends BindActivity<T> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the fast-path read outside the lock never sees a manager before its construction
     * has finished.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_SidebarActivity() {
        super();
        // Adding the listener during construction makes the activity's context-available event the
        // trigger for injection.
        registerContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Second null check under the lock: of two threads that both saw null, only one
                // creates the manager.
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
     * Inject the Hilt generated members into {@link SidebarActivity}.
     */
    protected void inject() {
        // The flag is set before the injector call, so a repeated context-available event or any
        // re-entrant call does not inject again.
        if (!injected) {
            injected = true;
            ((SidebarActivity_GeneratedInjector) generatedComponent()).injectSidebarActivity(UnsafeCasts.unsafeCast(this));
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
        // Combines the Hilt factory with the superclass default, which remains the fallback for
        // ViewModels Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
