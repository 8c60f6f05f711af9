/*
 * Typed access to the item_comment_collapsed row, a divider and a text view, each kept final once
 * the subclass passes it in; inflate returns the concrete binding for that layout.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemCommentCollapsedBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Typed only as View, so the layout may use any view class for it.
     */
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView tvMore;

    /**
     * Views arrive in slot order, divider then tvMore.
     */
    protected ItemCommentCollapsedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View divider
        , android.widget.TextView tvMore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.tvMore = tvMore;
    }
    @NonNull
    public static ItemCommentCollapsedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCommentCollapsedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCommentCollapsedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_comment_collapsed, root, attachToRoot, bindingComponent);
    }
}
