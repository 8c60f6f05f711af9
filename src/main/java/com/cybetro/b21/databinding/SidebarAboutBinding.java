/*
 * Declares the six view handles of the sidebar_about layout, three TextViews and three Buttons,
 * and inflates that layout through ViewDataBinding.inflateInternal. The concrete
 * SidebarAboutBindingImpl below fills every field from the array that mapBindings produces, slots
 * 1 to 6 in field order.
 */
package com.cybetro.b21.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetro.reddit.enhanced.R;

public abstract class SidebarAboutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView K;
    @NonNull
    public final android.widget.Button L;
    @NonNull
    public final android.widget.Button M;
    @NonNull
    public final android.widget.Button N;
    @NonNull
    public final android.widget.TextView P;
    @NonNull
    public final android.widget.TextView Q;

    /**
     * The parameter order K, L, M, N, P, Q must line up with the subclass's bindings slots one to
     * six. A slot holding the wrong widget class fails at the subclass's cast, before this
     * constructor runs.
     */
    protected SidebarAboutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView K
        , android.widget.Button L
        , android.widget.Button M
        , android.widget.Button N
        , android.widget.TextView P
        , android.widget.TextView Q
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.K = K;
        this.L = L;
        this.M = M;
        this.N = N;
        this.P = P;
        this.Q = Q;
    }
    @NonNull
    public static SidebarAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SidebarAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SidebarAboutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.sidebar_about, root, attachToRoot, bindingComponent);
    }
}
