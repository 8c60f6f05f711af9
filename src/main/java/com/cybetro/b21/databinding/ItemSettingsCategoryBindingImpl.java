/*
 * Connects an inflated layout with a LinearLayout root, exposed as container, to a binding that
 * also exposes a title TextView. mapBindings returns two slots, root at 0 and title at 1, and the
 * constructor casts them, tags root with this binding and queues a rebind. executeBindings only
 * clears the dirty flags, since no value is bound.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSettingsCategoryBindingImpl extends ItemSettingsCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title takes slot 1; slot 0 belongs to the root.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.title, 1);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemSettingsCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the one id at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSettingsCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // container is the root from bindings[0]; clearing its tag lets setRootTag put this
        // binding on root.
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
            // With nothing to bind, zeroing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
}
