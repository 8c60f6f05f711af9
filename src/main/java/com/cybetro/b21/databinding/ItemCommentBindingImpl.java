/*
 * Concrete binding for item_comment. It maps the inflated row into slots by id, hands slots 1 to 7
 * to the base fields, and keeps a dirty flag that each pass simply clears, since nothing is bound
 * through expressions.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCommentBindingImpl extends ItemCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonDownVote, 1);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonReply, 2);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.buttonUpVote, 3);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.indicatorsContainer, 4);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.ivMenu, 5);
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.textView, 6);
        // Seven ids take slots 1 to 7 in alphabetical order; slot 0 is the root LinearLayout.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.titleView, 7);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the highest index, 7, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in item_comment, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then ties this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the initial -1 into 1 and schedules the first pass.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that writes the flag, so other threads see a settled value.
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
        // Nothing observable is bound, so no change triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
