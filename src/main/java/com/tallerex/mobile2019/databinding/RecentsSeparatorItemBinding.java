/*
 * Abstract binding for a recents list separator that holds a layout, its text view and a
 * CharSequence set through setText, with static helpers that bind a view that is already inflated.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;

public abstract class RecentsSeparatorItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout separatorLayout;
    @NonNull
    public final TextView separatorText;

    @Bindable
    protected CharSequence mText;

    protected RecentsSeparatorItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout separatorLayout
        , android.widget.TextView separatorText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.separatorLayout = separatorLayout;
        this.separatorText = separatorText;
    }

    public abstract void setText(@Nullable CharSequence Text);

    public static RecentsSeparatorItemBinding bind(@NonNull android.view.View root) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecentsSeparatorItemBinding bind(@NonNull android.view.View root, @Nullable java.lang.Object bindingComponent) {
        // Looks up the binding for layout recents_separator_item on root and casts the result to
        // this abstract type.
        return (RecentsSeparatorItemBinding) ViewDataBinding.bind(bindingComponent, root, R.layout.recents_separator_item);
    }
}
