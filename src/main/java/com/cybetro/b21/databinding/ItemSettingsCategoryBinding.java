/*
 * Exposes the container and title of a settings category row and builds the row from
 * R.layout.item_settings_category. The short inflate overload routes through the deprecated one
 * with DataBindingUtil's default component. That one delegates to ViewDataBinding.inflateInternal
 * and narrows the result with a cast.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for a settings category row; the root container is the row itself.
 */
public abstract class ItemSettingsCategoryBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The container and title are final, so a subclass must supply both when it is constructed,
     * and neither can be replaced later.
     */
    protected ItemSettingsCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
    }
    @NonNull
    public static ItemSettingsCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSettingsCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemSettingsCategoryBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_settings_category, root, attachToRoot, bindingComponent);
    }
}
