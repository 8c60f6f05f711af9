/*
 * Binds the header above a user's feed: an about text view, an avatar image, four more text views,
 * an open button and a card container. Subclasses feed the views into the constructor, which keeps
 * them as final fields. The static inflate pair resolves R.layout.item_user_about with either the
 * default or a supplied binding component and casts to this type, so callers hold the binding
 * through the abstract class.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

/**
 * Base binding for the user header of a user's feed: avatar, name line, about text and karma.
 */
public abstract class ItemUserAboutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView aboutTextView;
    @NonNull
    public final com.google.android.material.button.MaterialButton buttonOpen;
    @NonNull
    public final com.google.android.material.card.MaterialCardView containerView;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.TextView tComment;
    @NonNull
    public final android.widget.TextView tLink;
    @NonNull
    public final android.widget.TextView tSubtitle;
    @NonNull
    public final android.widget.TextView tTotal;

    /**
     * Subclasses must pass the views in this parameter order, which is not their layout index
     * order.
     */
    protected ItemUserAboutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView aboutTextView
        , android.widget.ImageView ivAvatar
        , com.google.android.material.button.MaterialButton buttonOpen
        , com.google.android.material.card.MaterialCardView containerView
        , android.widget.TextView tComment
        , android.widget.TextView tLink
        , android.widget.TextView tSubtitle
        , android.widget.TextView tTotal
    ) {
        // The base constructor runs first and takes only the root, the binding component and the
        // local field count; none of the eight views passes through it.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the parameter list, so ivAvatar is set second although it is declared
        // fourth. Because each field is matched by name, the order does not change the result.
        this.aboutTextView = aboutTextView;
        this.ivAvatar = ivAvatar;
        this.buttonOpen = buttonOpen;
        this.containerView = containerView;
        this.tComment = tComment;
        this.tLink = tLink;
        this.tSubtitle = tSubtitle;
        this.tTotal = tTotal;
    }
    @NonNull
    public static ItemUserAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemUserAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemUserAboutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_user_about, root, attachToRoot, bindingComponent);
    }
}
