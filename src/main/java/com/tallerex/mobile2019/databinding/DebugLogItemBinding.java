/*
 * Base binding for one debug log row: a text view inside a LinearLayout, a string supplied through
 * the abstract setText, and inflate methods that build a row from the debug_log_item layout.
 */
package com.tallerex.mobile2019.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;

public abstract class DebugLogItemBinding extends ViewDataBinding {

    /**
     * Protected so the implementing class can keep the value passed to setText.
     */
    protected String text;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The messageText view is stored as textView.
     */
    protected DebugLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  androidx.appcompat.widget.AppCompatTextView messageText, LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = messageText;
        this.rootLayout = rootLayout;
    }

    public abstract void setText(String text);

    public static DebugLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app's default DataBindingComponent. With attachToRoot true the row is added to
        // root; otherwise root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DebugLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {

        // inflateInternal inflates debug_log_item and returns its binding, cast to this type.
        return (DebugLogItemBinding)inflateInternal(inflater, R.layout.debug_log_item, root, attachToRoot, component);
    }


}
