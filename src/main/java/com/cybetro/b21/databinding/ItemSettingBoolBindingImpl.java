/*
 * Connects an inflated layout with a LinearLayout root, exposed as container, to a binding that
 * also exposes a title TextView and a CheckBox. mapBindings fills three slots, root at 0, title at
 * 1 and checkbox at 2, which the private constructor casts into fields. The binding holds no
 * variables, so a rebind only clears the dirty flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSettingBoolBindingImpl extends ItemSettingBoolBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.title, 1);
        // title takes slot 1 and checkbox slot 2; slot 0 is kept for the root.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.checkbox, 2);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemSettingBoolBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 for the root plus the highest id index, 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSettingBoolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The checkbox in bindings[2] is passed first because the superclass lists it first; the
        // order must match each cast.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // container is bindings[0], the root, so its tag is cleared before setRootTag marks root
        // with this binding.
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
            // Clearing the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
}
