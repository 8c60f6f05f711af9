/*
 * Adds Dagger Hilt injection to a data-binding activity. The constructor registers a
 * context-available listener, and when it fires, inject passes this activity to
 * SlideShowActivity_GeneratedInjector, taken from the lazily built component manager.
 * generatedComponent reads the same manager, and the default view model factory is wrapped so view
 * models of this activity can receive injected dependencies.
 */
package com.cybetro.b21.ui.details.slideshow;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cybetro.b21.utils.base.BindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SlideShowActivity<T extends ViewDataBinding>
        extends BindActivity<T> implements GeneratedComponentManagerHolder {
    /**
     * getComponentManager builds this on first use; it is volatile so the unlocked null check sees
     * a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so concrete subclasses must be in this package; registering here makes sure
     * the listener exists before the context is available.
     */
    Hilt_SlideShowActivity() {
        addContextListener();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag stops a repeated callback from injecting twice; the cast requires
        // SlideShowActivity as the runtime class.
        if (!injected) {
            injected = true;
            ((SlideShowActivity_GeneratedInjector) generatedComponent()).injectSlideShowActivity((SlideShowActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects once the activity has a context
    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View model requests for this activity pass through the component first, then fall back
        // to the default factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected ActivityComponentManager createComponentManager() {
        // Called at most once per instance by getComponentManager; subclasses may override it to
        // supply another manager.
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
