package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Root LinearLayout held privately at index 0; image, title and description sit at 1 to 3.
 */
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
        // bindings[3] is passed first below since super takes descriptionView before the other
        // two.
        sViewsWithIds.put(com.cybetro.reddit.enhanced.R.id.trophyDescription, 3);
    }
    // pending-binding flags, cleared once bindings are executed
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemTrophyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root slot plus three registered indexes.
        this(bindingComponent, root, ViewDataBinding.Z(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTrophyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        i0(root);
        // Leaves the flags at 0x1, so F() reports pending work until o() clears them.
        I();
    }


    @Override
    public boolean F() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void I() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        g0();
    }

    @Override
    protected boolean c0(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    @Override
    protected void o() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
