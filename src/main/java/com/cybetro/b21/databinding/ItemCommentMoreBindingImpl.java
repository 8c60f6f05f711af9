/*
 * Concrete binding for item_comment_more that locates the layout's views once, at construction,
 * and has nothing else to bind. The public constructor maps the tree into a four-slot array, and
 * the private one casts each slot into the base fields, then tags the root and requests a first
 * pass. With no variables and no observed fields, executeBindings only clears the dirty flag that
 * invalidateAll set.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCommentMoreBindingImpl extends ItemCommentMoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers per view id; slot 0 is reserved for the root, so the ids take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.indicatorsContainer, 1);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.tvMore, 2);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.vsMore, 3);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCommentMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 is the root plus three mapped views, one above the highest slot index 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemCommentMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ViewSwitcher) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-bits -1 flag with 1 and schedules a pass, so hasPendingBindings
        // stays true until executeBindings sets the flag to 0.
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
            mDirtyFlags = 0;
        }
    }
}
