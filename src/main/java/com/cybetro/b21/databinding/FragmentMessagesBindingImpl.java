/*
 * Concrete binding for the messages fragment, whose layout has only a root LinearLayout and no
 * variables. The constructor maps one view into slot 0, then invalidateAll marks it dirty and asks
 * for a rebind; executeBindings just clears the flag, since there is nothing to bind.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentMessagesBindingImpl extends FragmentMessagesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public FragmentMessagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 1 sizes the bindings array to the root alone; both lookup tables are null because
    // no other view is mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragmentMessagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True until executeBindings runs, because the flags start as all ones and invalidateAll sets bit 0x1.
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
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingVariableVersion) {
    // No observable fields exist, so this never reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
