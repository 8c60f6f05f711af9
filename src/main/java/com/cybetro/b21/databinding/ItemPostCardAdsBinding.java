/*
 * Stores the item_post_card_ads root FrameLayout as the public container field, so callers hold
 * the frame directly. inflate hands the layout to the data binding runtime, whose concrete
 * subclass passes the frame into the protected constructor.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for the ad row of the feed; its only view is the root frame.
 */
public abstract class ItemPostCardAdsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;

    protected ItemPostCardAdsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
    @NonNull
    public static ItemPostCardAdsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPostCardAdsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the runtime's binding for item_post_card_ads is of this type; otherwise
        // ClassCastException is thrown.
        return (ItemPostCardAdsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_post_card_ads, root, attachToRoot, bindingComponent);
    }
}
