/*
 * Typed access to the views of the inc_comment_indicator layout. The abstract class holds a final
 * reference to its one view with an id, and the static inflate methods return the concrete binding
 * built for that layout.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class IncCommentIndicatorBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIndicator;

    /**
     * The subclass passes the view it looked up along with its count of observed fields.
     */
    protected IncCommentIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIndicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIndicator = ivIndicator;
    }
    @NonNull
    public static IncCommentIndicatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static IncCommentIndicatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (IncCommentIndicatorBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.inc_comment_indicator, root, attachToRoot, bindingComponent);
    }
}
