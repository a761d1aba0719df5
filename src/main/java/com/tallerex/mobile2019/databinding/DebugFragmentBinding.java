/*
 * Base for the debug screen binding: it holds the IntegrationTestController and lets code get the
 * binding for an already inflated debug_fragment view.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;

public abstract class DebugFragmentBinding extends ViewDataBinding {

    protected com.tallerex.mobile2019.debug.IntegrationTestController viewModel;

    protected DebugFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(com.tallerex.mobile2019.debug.IntegrationTestController viewModel);

    public static DebugFragmentBinding bind(View view) {
        // Uses the app's default DataBindingComponent, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DebugFragmentBinding bind(View view, Object component) {
        // Passes the debug_fragment layout id to ViewDataBinding's static bind. The cast assumes
        // the view was inflated from that layout.
        return (DebugFragmentBinding)bind(component, view, R.layout.debug_fragment);
    }
}
