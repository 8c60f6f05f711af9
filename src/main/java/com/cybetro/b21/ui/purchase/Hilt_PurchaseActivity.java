/*
 * Adds Hilt field injection to PurchaseActivity above BindActivity. The constructor registers a
 * context-available listener, and when that listener fires the activity is injected once through
 * the component of a lazily created component manager. The default view-model factory is wrapped
 * by Hilt's activity factory.
 */
package com.cybetro.b21.ui.purchase;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PurchaseActivity<T extends ViewDataBinding> extends BindActivity<T> implements GeneratedComponentManagerHolder {

    /**
     * volatile because getComponentManager checks it outside the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_PurchaseActivity() {
        // Only registers the listener here; injection is put off until the context becomes
        // available.
        registerContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking creates at most one manager per activity.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector runs, so a repeated callback or an injector that throws does
            // not inject again.
            injected = true;
            ((PurchaseActivity_GeneratedInjector) generatedComponent())
                    .injectPurchaseActivity(UnsafeCasts.<PurchaseActivity>unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is wrapped by Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
