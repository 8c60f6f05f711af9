/*
 * Declares the public view fields and inflate entry points for the trophy item layout. The
 * constructor hands the field count to ViewDataBinding and stores the three views it receives.
 * Either inflate overload ends in inflateInternal with R.layout.item_trophy; the three-argument
 * one only supplies the default binding component.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemTrophyBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView titleView;

    protected ItemTrophyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView descriptionView
        , android.widget.ImageView imageView
        , android.widget.TextView titleView
    ) {
        // The local field count goes to ViewDataBinding, which sizes its observer tracking from
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionView = descriptionView;
        this.imageView = imageView;
        this.titleView = titleView;
    }
    @NonNull
    public static ItemTrophyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component set on DataBindingUtil, or null if none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemTrophyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if inflating R.layout.item_trophy yields an ItemTrophyBinding
        // subclass.
        return (ItemTrophyBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_trophy, root, attachToRoot, bindingComponent);
    }
}
