/*
 * Connects an inflated layout whose only mapped view is its root FrameLayout, which the superclass
 * exposes as container. With no id table, mapBindings returns a single slot for the root, and the
 * constructor tags root with this binding and queues one rebind. That rebind only clears the dirty
 * flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemPostCardAdsBindingImpl extends ItemPostCardAdsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With a null id table, only the root, which mapBindings always places in slot 0, is
        // collected.
        sViewsWithIds = null;
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemPostCardAdsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough because only index 0 is used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemPostCardAdsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // container is the same view as bindings[0], the root; its tag is cleared before
        // setRootTag stores this binding on root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
