/*
 * Opens the favorites list in a selection mode. newInstance stores the ContactSelectionMode in the
 * arguments, and onCreate reads it back and applies it before the base class's onCreate runs.
 */
package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.FavoritesInjector;
import com.tallerex.mobile2019.model.ContactSelectionMode;

public class ChooseFavoritesFragment extends FavoritesFragment {

    public static ChooseFavoritesFragment newInstance(ContactSelectionMode i_modus) {
        ChooseFavoritesFragment l_fragment = new ChooseFavoritesFragment();
        Bundle l_args = new Bundle();
        l_args.putSerializable("favoritesListMode", i_modus);
        l_fragment.setArguments(l_args);
        return l_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs first, so injected fields are set before the base class's onCreate runs.
        injectDependency(FavoritesInjector.class).injectFavoritesFragment(this);


        // With no arguments, setCallMode is not called and the call mode stays whatever the base
        // class holds.
        if ( getArguments() != null) {
            // Retrieve the call mode if it was set.
            final ContactSelectionMode callMode = (ContactSelectionMode)getArguments().getSerializable("favoritesListMode");
            setCallMode(callMode);
        }

            // This runs last, so the injected fields and the call mode are both in place for the
            // base class's onCreate.
            super.onCreate(savedInstanceState);
    }


}
