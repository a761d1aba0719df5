package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.FavoritesInjector;
import com.tallerex.mobile2019.model.ContactSelectionMode;

public class ChooseFavoritesFragment extends FavoritesFragment {

    public static ChooseFavoritesFragment newInstance(ContactSelectionMode i_modus) {
        ChooseFavoritesFragment l_fragment = new ChooseFavoritesFragment();
        Bundle l_args = new Bundle();
        l_args.putSerializable("favoritesListMode", i_modus);
        l_fragment.L2(l_args);
        return l_fragment;
    }

    @Override
    public void E1(Bundle savedInstanceState) {

        injectDependency(FavoritesInjector.class).injectFavoritesFragment(this);


        if ( H0() != null) {
            // Retrieve the call mode if it was set.
            final ContactSelectionMode callMode = (ContactSelectionMode)H0().getSerializable("favoritesListMode");
            setCallMode(callMode);
        }

            super.E1(savedInstanceState);
    }


}
