/*
 * Holds the parts of the test-row binding that callers see: the nullable step model, the three
 * views it drives, and static inflate helpers. A subclass supplies setData and the view updates.
 * This class keeps the view references and passes inflation to the binding library for the
 * debug_test_list_item layout.
 */
package com.tallerex.mobile2019.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DebugTestListItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Assigned only through setData in a subclass and may be null; the shown subclass then binds a
     * null title and state 0.
     */
    @Nullable
    protected com.tallerex.mobile2019.debug.model.TestStep data;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.LinearLayout container;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve. The three views
     * are assigned once here and never change.
     */
    protected DebugTestListItemBinding(Object _bindingComponent   , @NonNull android.view.View _root  , int _localFieldCount   , android.widget.TextView titleText   , android.widget.TextView subtitleText   , android.widget.LinearLayout container   ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
    }

    public abstract void setData(@Nullable com.tallerex.mobile2019.debug.model.TestStep Data);
    @NonNull
    public static com.tallerex.mobile2019.databinding.DebugTestListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the process-wide default binding component, so any component registered through
        // DataBindingUtil is used for this row.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.tallerex.mobile2019.databinding.DebugTestListItemBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent  ) {
        // The cast holds only while the debug_test_list_item layout maps to a subclass of this
        // type.
        return (com.tallerex.mobile2019.databinding.DebugTestListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.tallerex.mobile2019.R.layout.debug_test_list_item, root, attachToRoot, bindingComponent );
    }
}
