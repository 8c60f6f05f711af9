/*
 * Binds a subreddit row: two image buttons, an icon, title, subtitle and description text, a
 * ConstraintLayout and a LinearLayout, all handed over as final fields when a subclass is
 * constructed. inflate resolves R.layout.item_subreddit through ViewDataBinding.inflateInternal,
 * using DataBindingUtil's default component unless one is passed, and casts the result to this
 * type. The cast succeeds only if that layout's binding extends this class.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for a subreddit row; layTag is the row's root.
 */
public abstract class ItemSubredditBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton buttonActions;
    @NonNull
    public final android.widget.ImageButton buttonEdit;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.LinearLayout layTag;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Parameters come in the same order as the fields are declared, so a subclass must pass the
     * eight views in exactly that order. Swapping two TextViews or the two ImageButtons would
     * still compile and bind the wrong widget without any error.
     */
    protected ItemSubredditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton buttonActions
        , android.widget.ImageButton buttonEdit
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.LinearLayout layTag
        , android.widget.TextView descriptionView
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonActions = buttonActions;
        this.buttonEdit = buttonEdit;
        this.container = container;
        this.layTag = layTag;
        this.descriptionView = descriptionView;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static ItemSubredditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSubredditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemSubredditBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_subreddit, root, attachToRoot, bindingComponent);
    }
}
