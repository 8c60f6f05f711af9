/*
 * Connects an inflated layout with a LinearLayout root, exposed as container, to a binding that
 * also exposes one TextView found by the title id. The constructor builds a two-slot array with
 * mapBindings, casts slot 0 and slot 1 into the superclass fields, then marks root with this
 * binding. Rebinding updates no view; it only clears the dirty flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSettingsDropdownBindingImpl extends ItemSettingsDropdownBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title id is mapped to slot 1, leaving slot 0 for the root.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.title, 1);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemSettingsDropdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 covers index 0 and the single id index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSettingsDropdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // container is the root itself; its tag is cleared before setRootTag stores this binding
        // there.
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
            // Zero flags make hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
