/*
 * Exposes the item_no_posts layout's MaterialButton, image view and text view as public final
 * fields. Callers get an instance from inflate, which passes the layout resource to the data
 * binding runtime. The concrete binding it creates finds the three views and stores them through
 * the protected constructor, so the fields are already set when inflate returns.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for the feed's empty row: a picture, a message and a button back home.
 */
public abstract class ItemNoPostsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton buttonHome;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView textView;

    protected ItemNoPostsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton buttonHome
        , android.widget.ImageView imageView
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonHome = buttonHome;
        this.imageView = imageView;
        this.textView = textView;
    }
    @NonNull
    public static ItemNoPostsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component; with attachToRoot true, the inflated
        // row is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemNoPostsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemNoPostsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_no_posts, root, attachToRoot, bindingComponent);
    }
}
