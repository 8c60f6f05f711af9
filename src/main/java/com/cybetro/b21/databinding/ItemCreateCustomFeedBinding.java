/*
 * Gives typed access to the item_create_custom_feed layout's views: two buttons, a linear form
 * container and a text input, as public final fields. inflate hands the layout resource to the
 * data binding runtime, which builds the concrete subclass. That subclass finds the four views and
 * passes them in through the protected constructor, which stores them without checks.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemCreateCustomFeedBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button buttonCreateNew;
    @NonNull
    public final android.widget.Button buttonSubmit;
    @NonNull
    public final android.widget.LinearLayout formContainer;
    @NonNull
    public final android.widget.EditText input;

    protected ItemCreateCustomFeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonCreateNew
        , android.widget.Button buttonSubmit
        , android.widget.LinearLayout formContainer
        , android.widget.EditText input
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonCreateNew = buttonCreateNew;
        this.buttonSubmit = buttonSubmit;
        this.formContainer = formContainer;
        this.input = input;
    }
    @NonNull
    public static ItemCreateCustomFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCreateCustomFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the runtime returning a binding of this type for
        // item_create_custom_feed; any other type would throw ClassCastException.
        return (ItemCreateCustomFeedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_create_custom_feed, root, attachToRoot, bindingComponent);
    }
}
