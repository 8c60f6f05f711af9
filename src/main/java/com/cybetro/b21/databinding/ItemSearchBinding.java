/*
 * Gives a recent-search row typed access to its card and text view and inflates that row from
 * R.layout.item_search. The three-argument inflate supplies DataBindingUtil's default component
 * and defers to the four-argument one. That one calls ViewDataBinding.inflateInternal and casts
 * the result to this abstract type, so callers get whichever concrete subclass the layout maps to
 * without naming it.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for a recent-search row: the card itself and its text.
 */
public abstract class ItemSearchBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView container;
    @NonNull
    public final android.widget.TextView textView;

    /**
     * Both views are final and assigned once, after the base constructor has recorded the root
     * view, the binding component and how many observed local fields to track.
     */
    protected ItemSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView container
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.textView = textView;
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemSearchBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_search, root, attachToRoot, bindingComponent);
    }
}
