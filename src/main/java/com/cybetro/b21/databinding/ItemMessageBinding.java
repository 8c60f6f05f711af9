/*
 * Gives typed access to the four text views of the item_message layout (date, description, open
 * and title), held as public final fields. inflate asks the data binding runtime to inflate the
 * layout. The runtime creates the concrete subclass, which locates the views and hands them in
 * through the protected constructor in parameter order.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemMessageBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView txtDate;
    @NonNull
    public final android.widget.TextView txtDescription;
    @NonNull
    public final android.widget.TextView txtOpen;
    @NonNull
    public final android.widget.TextView txtTitle;

    protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView txtDate
        , android.widget.TextView txtDescription
        , android.widget.TextView txtOpen
        , android.widget.TextView txtTitle
    ) {
        // Only the superclass keeps the component, the root and the field count; the four views
        // are assigned below exactly as passed.
        super(_bindingComponent, _root, _localFieldCount);
        this.txtDate = txtDate;
        this.txtDescription = txtDescription;
        this.txtOpen = txtOpen;
        this.txtTitle = txtTitle;
    }
    @NonNull
    public static ItemMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The bindingComponent Object goes to the runtime unchanged; the concrete subclass
        // constructor accepts only a DataBindingComponent or null.
        return (ItemMessageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_message, root, attachToRoot, bindingComponent);
    }
}
