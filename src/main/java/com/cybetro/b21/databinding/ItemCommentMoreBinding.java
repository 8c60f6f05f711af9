/*
 * Gives typed access to the views of the item_comment_more layout: a linear indicators container,
 * a text view and a view switcher, held in public final fields. Callers create it through inflate,
 * which asks the data binding runtime to inflate the layout. The runtime picks the concrete
 * subclass, which finds the views and hands them up through the protected constructor.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class ItemCommentMoreBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout indicatorsContainer;
    @NonNull
    public final android.widget.TextView tvMore;
    @NonNull
    public final android.widget.ViewSwitcher vsMore;

    protected ItemCommentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout indicatorsContainer
        , android.widget.TextView tvMore
        , android.widget.ViewSwitcher vsMore
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorsContainer = indicatorsContainer;
        this.tvMore = tvMore;
        this.vsMore = vsMore;
    }
    @NonNull
    public static ItemCommentMoreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component, so whatever component DataBindingUtil
        // holds as default is used here.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemCommentMoreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCommentMoreBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_comment_more, root, attachToRoot, bindingComponent);
    }
}
