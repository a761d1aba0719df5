// Stand-in for com.example.eventrouter.DataBinderMapperImpl, the mapper of the "eventrouter"
// module the app lists as a dependency (not in this tree). None of the app's layouts belong to it, so it binds none.
package com.example.eventrouter;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
