/*
 * Typed access to the item_comment row. The abstract class holds final references to its seven
 * views with ids, set once by the subclass constructor, and inflate returns the concrete binding
 * for that layout.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemCommentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton buttonDownVote;
    @NonNull
    public final android.widget.ImageButton buttonReply;
    @NonNull
    public final android.widget.ImageButton buttonUpVote;
    @NonNull
    public final android.widget.LinearLayout indicatorsContainer;
    @NonNull
    public final android.widget.ImageButton ivMenu;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView titleView;

    /**
     * Parameters follow the alphabetical order of the ids, the same order as slots 1 to 7 in the
     * concrete class; a swap would bind the wrong button.
     */
    protected ItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton buttonDownVote
        , android.widget.ImageButton buttonReply
        , android.widget.ImageButton buttonUpVote
        , android.widget.LinearLayout indicatorsContainer
        , android.widget.ImageButton ivMenu
        , android.widget.TextView textView
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonDownVote = buttonDownVote;
        this.buttonReply = buttonReply;
        this.buttonUpVote = buttonUpVote;
        this.indicatorsContainer = indicatorsContainer;
        this.ivMenu = ivMenu;
        this.textView = textView;
        this.titleView = titleView;
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Resolves the layout resource and returns its binding cast to this type.
        return (ItemCommentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, bindingComponent);
    }
}
