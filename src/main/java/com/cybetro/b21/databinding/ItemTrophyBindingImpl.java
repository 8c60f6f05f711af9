/*
 * Connects an inflated trophy layout to ItemTrophyBinding, filling its image, title and
 * description views and keeping the root LinearLayout privately. mapBindings walks the tree into
 * four slots, root at 0 and the ids at 1 to 3, and the private constructor casts them into the
 * superclass. Afterwards the root carries this binding and one rebind is queued, which only clears
 * the dirty flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemTrophyBindingImpl extends ItemTrophyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.trophyIcon, 1);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.trophyName, 2);
        // trophyIcon, trophyName and trophyDescription take slots 1, 2 and 3, leaving 0 for the
        // root.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.trophyDescription, 3);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemTrophyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the highest id index, 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTrophyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ItemTrophyBinding takes the description view first, so bindings[3] is passed ahead of
        // bindings[1] and bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared so setRootTag can then store this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x1, so hasPendingBindings() reports pending work until executeBindings() clears them.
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
            // Resets the flags to 0; no view is updated because nothing is bound.
            mDirtyFlags = 0;
        }
    }
}
