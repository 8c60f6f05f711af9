/*
 * Holds the empty inbox layout's image view and text view as public final fields, so callers can
 * set them directly. inflate hands item_no_messages to the data binding runtime, which constructs
 * the concrete subclass. That subclass passes the found views into the protected constructor,
 * which stores them as given.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for the empty inbox row: a picture and a line of text.
 */
public abstract class ItemNoMessagesBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgThumbnail;
    @NonNull
    public final android.widget.TextView textview;

    protected ItemNoMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgThumbnail
        , android.widget.TextView textview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgThumbnail = imgThumbnail;
        this.textview = textview;
    }
    @NonNull
    public static ItemNoMessagesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemNoMessagesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The returned binding is cast to this base type; a binding of any other type for
        // item_no_messages would throw ClassCastException.
        return (ItemNoMessagesBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_no_messages, root, attachToRoot, bindingComponent);
    }
}
