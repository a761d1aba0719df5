package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.DialpadInjector;

public class StandaloneDialpadFragment extends DialpadFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection comes first, so the injected fields are already set while super.onCreate runs.
        injectDependency(DialpadInjector.class).injectDialpadFragment(this);
        super.onCreate(savedInstanceState);
    }
}
