/*
 * Typed access to the inc_media_imageview layout, a single zoomable PhotoView held as a final
 * field; the static inflate methods return the concrete binding built for that layout.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class IncMediaImageviewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.github.chrisbanes.photoview.PhotoView imageview;

    /**
     * The subclass passes the PhotoView it found and its count of observed fields, which it sets
     * to 0.
     */
    protected IncMediaImageviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.chrisbanes.photoview.PhotoView imageview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageview = imageview;
    }
    @NonNull
    public static IncMediaImageviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component to the overload below.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static IncMediaImageviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (IncMediaImageviewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.inc_media_imageview, root, attachToRoot, bindingComponent);
    }
}
