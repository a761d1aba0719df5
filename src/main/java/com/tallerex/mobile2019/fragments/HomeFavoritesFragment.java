package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.model.ContactSelectionMode;

public class HomeFavoritesFragment extends FavoritesFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependency(MainInjector.class).injectHomeFavoritesFragment(this);
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so any call mode set there is replaced by CALL_CONTACT.
        setCallMode(ContactSelectionMode.CALL_CONTACT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
