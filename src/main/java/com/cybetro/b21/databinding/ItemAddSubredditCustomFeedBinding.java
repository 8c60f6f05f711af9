/*
 * Typed access to the item_add_subreddit_custom_feed row. The abstract class keeps a final
 * reference to each of its five views with ids, set once by the subclass constructor, and the
 * static inflate methods return the concrete binding built for that layout.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemAddSubredditCustomFeedBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkInCustomFeed;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout layCheckInCustomFeed;
    @NonNull
    public final android.widget.TextView tvSubreddits;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Views arrive in alphabetical order of their ids, matching slots 1 to 5 in the concrete
     * class.
     */
    protected ItemAddSubredditCustomFeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkInCustomFeed
        , android.widget.ImageView ivIcon
        , android.widget.LinearLayout layCheckInCustomFeed
        , android.widget.TextView tvSubreddits
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkInCustomFeed = checkInCustomFeed;
        this.ivIcon = ivIcon;
        this.layCheckInCustomFeed = layCheckInCustomFeed;
        this.tvSubreddits = tvSubreddits;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static ItemAddSubredditCustomFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemAddSubredditCustomFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal builds the binding for the given layout id, which is why the cast to
        // this type fits.
        return (ItemAddSubredditCustomFeedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_add_subreddit_custom_feed, root, attachToRoot, bindingComponent);
    }
}
