package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.MainInjector;

public class HomeDialpadFragment extends DialpadFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields exist first.
        injectDependency(MainInjector.class).injectHomeDialpadFragment(this);
        super.onCreate(savedInstanceState);
    }
}
