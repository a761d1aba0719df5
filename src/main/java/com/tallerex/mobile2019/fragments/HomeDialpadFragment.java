package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.MainInjector;

public class HomeDialpadFragment extends DialpadFragment {
    @Override
    public void E1(Bundle savedInstanceState) {
        // Injection runs before super.E1 so the injected fields exist first.
        getComponent(MainInjector.class).injectHomeDialpadFragment(this);
        super.E1(savedInstanceState);
    }
}
