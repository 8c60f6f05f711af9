/*
 * Abstract binding for the profile fragment layout; it exposes no views or variables beyond the
 * ViewDataBinding base.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentProfileBinding extends ViewDataBinding {

  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
     ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
