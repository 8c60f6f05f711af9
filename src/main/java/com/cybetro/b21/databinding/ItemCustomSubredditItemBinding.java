/*
 * Gives typed access to the item_custom_subreddit_item layout: an edit button, a remove button and
 * a name text view, as public final fields. Instances come from inflate, which passes the layout
 * resource to the data binding runtime. The runtime constructs the concrete subclass, and that
 * subclass supplies the found views to the protected constructor.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemCustomSubredditItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button buttonEdit;
    @NonNull
    public final android.widget.Button buttonRemove;
    @NonNull
    public final android.widget.TextView textName;

    protected ItemCustomSubredditItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonEdit
        , android.widget.Button buttonRemove
        , android.widget.TextView textName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonEdit = buttonEdit;
        this.buttonRemove = buttonRemove;
        this.textName = textName;
    }
    @NonNull
    public static ItemCustomSubredditItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil; the four-argument overload is
        // deprecated, so this is the overload meant for callers.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCustomSubredditItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCustomSubredditItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_subreddit_item, root, attachToRoot, bindingComponent);
    }
}
