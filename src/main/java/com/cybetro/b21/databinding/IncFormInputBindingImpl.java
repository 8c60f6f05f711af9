/*
 * Binding for the form input include, whose only bound value is the hint on the TextInputLayout.
 * The constructor maps the layout as slot 0 and the edit text by id as slot 1, then invalidateAll
 * marks bit 0x2 and asks for a rebind. executeBindings takes and clears the flags under the lock
 * and applies the hint when either low bit was set.
 */
package com.cybetro.b21.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.reddit.enhanced.R;

public class IncFormInputBindingImpl extends IncFormInputBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textInput, 1);
  }
  /**
   * Starting as all ones makes the first pass apply the hint. invalidateAll sets 0x2, and the 0x3 mask in executeBindings
   * also covers bit 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public IncFormInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private IncFormInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) bindings[0]
        );
    this.inputLayout.setTag(null);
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
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingVariableVersion) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Read outside the lock; a null hint is passed to setHint unchanged.
    java.lang.String hint = this.hint;

        // For example, after construction the flags are 0x2, and 0x2 & 0x3 = 0x2 sets the hint; a
        // flag word of 0x4 alone would give 0 and leave the hint untouched.
        if ((dirtyFlags & 0x3L) != 0) {
          this.inputLayout.setHint(hint);
        }
  }
}
