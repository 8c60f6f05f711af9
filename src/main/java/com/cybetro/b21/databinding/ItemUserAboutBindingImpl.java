/*
 * Connects an inflated layout with a MaterialCardView root to a binding that exposes an avatar
 * image, five text views and a material button. mapBindings fills eight slots, root at 0 and seven
 * ids at 1 to 7, and the private constructor casts them into the superclass in its own parameter
 * order. The root then carries this binding and a rebind is queued, though executeBindings only
 * clears the dirty flags.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemUserAboutBindingImpl extends ItemUserAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.tSubtitle, 1);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.ivAvatar, 2);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.aboutTextView, 3);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.tLink, 4);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.tComment, 5);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.tTotal, 6);
        // The seven ids occupy slots 1 to 7; slot 0 is the card root.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonOpen, 7);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;

    public ItemUserAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are needed for the root plus the highest id index, 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemUserAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order puts bindings[3] first and the root bindings[0] fourth; each
        // argument must keep the slot whose cast it matches.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // containerView must already hold the root that super received from bindings[0].
        this.containerView.setTag(null);
        // After the root's tag is cleared, root is marked with this binding.
        setRootTag(root);
        // Leaves the flags at 0x1 so one rebind runs after construction.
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
            // With no variables, zeroing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
