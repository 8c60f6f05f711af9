/*
 * Base binding for item_no_comments, a layout with no id-bearing views, so no view fields are
 * exposed and the root is reached through ViewDataBinding. inflate passes the layout to the data
 * binding runtime and casts the binding it returns.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemNoCommentsBinding extends androidx.databinding.ViewDataBinding {


    protected ItemNoCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    @NonNull
    public static ItemNoCommentsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the deprecated overload takes one explicitly
        // instead.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemNoCommentsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemNoCommentsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_no_comments, root, attachToRoot, bindingComponent);
    }
}
