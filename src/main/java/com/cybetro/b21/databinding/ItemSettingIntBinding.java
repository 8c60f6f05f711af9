/*
 * Abstract base for a binding whose layout exposes no views; it only forwards its arguments to
 * ViewDataBinding.
 */
package com.cybetro.b21.databinding;

import android.view.View;

public abstract class ItemSettingIntBinding extends androidx.databinding.ViewDataBinding {

    protected ItemSettingIntBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
