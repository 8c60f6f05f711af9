/*
 * Base binding for item_post, a layout with no id-bearing views, so it adds no fields and callers
 * reach the root through ViewDataBinding. inflate passes the layout to the data binding runtime
 * and casts what it returns.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemPostBinding extends androidx.databinding.ViewDataBinding {


    protected ItemPostBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The superclass stores the component, the root and the local field count; there is
        // nothing else to keep.
        super(_bindingComponent, _root, _localFieldCount);

    }
    @NonNull
    public static ItemPostBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPostBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemPostBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_post, root, attachToRoot, bindingComponent);
    }
}
