package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IncFormInputBinding extends ViewDataBinding {
  /**
   * executeBindings reads this and applies it to inputLayout's hint when bit 0x1 or 0x2 is dirty.
   */
  @Bindable
  protected String hint;
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout;

  protected IncFormInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textfield.TextInputEditText textInput,
      com.google.android.material.textfield.TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputLayout = inputLayout;
  }
}
