/*
 * Connects an inflated layout with a LinearLayout root to a binding that exposes a
 * ConstraintLayout, an image view, three text views and two image buttons. mapBindings fills eight
 * slots, root at 0 and the seven ids at 1 to 7, and the private constructor casts each slot into
 * the order the superclass expects. The root is then marked with this binding and one rebind is
 * queued, which only clears the dirty flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSubredditBindingImpl extends ItemSubredditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view with id container lands in slot 1 as a ConstraintLayout, while the root
        // LinearLayout is slot 0, so they are different views.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.container, 1);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.imageView, 2);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.textView, 3);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.statisticView, 4);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonEdit, 5);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonActions, 6);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.descriptionView, 7);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemSubredditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven ids whose highest index is 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemSubredditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes bindings[6] and bindings[5] first and the root bindings[0] fourth,
        // so the argument order differs from the slot order; each position must keep the slot its
        // cast expects.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // layTag must already hold the view super received from bindings[0].
        this.layTag.setTag(null);
        // Stores this binding on root after its earlier tag was cleared.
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
            // Clearing the flags is the entire rebind, as no view value is set.
            mDirtyFlags = 0;
        }
    }
}
