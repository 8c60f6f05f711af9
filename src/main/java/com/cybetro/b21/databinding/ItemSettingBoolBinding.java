/*
 * Holds the check box, container and title of a boolean setting row and inflates them from
 * R.layout.item_setting_bool. Callers normally use the three-argument inflate, which fills in
 * DataBindingUtil's default component. The deprecated four-argument form makes the actual
 * inflateInternal call and casts the result down to this abstract type.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for a boolean setting row; the root container is the row itself.
 */
public abstract class ItemSettingBoolBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkbox;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView title;

    /**
     * Views arrive in checkbox, container, title order and are stored as final fields once the
     * base has taken the root and the local field count.
     */
    protected ItemSettingBoolBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkbox
        , android.widget.LinearLayout container
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.container = container;
        this.title = title;
    }
    @NonNull
    public static ItemSettingBoolBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSettingBoolBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false the inflated row is not added to root, and a non-null root
        // only lends its layout parameters.
        return (ItemSettingBoolBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_setting_bool, root, attachToRoot, bindingComponent);
    }
}
