/*
 * Opens the contacts list for choosing a contact. newInstance stores the ContactsListMode in the
 * arguments under "contansListMode", and onCreate injects dependencies before the base class's
 * onCreate runs.
 */
package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.ContactChooseInjector;
import com.tallerex.mobile2019.model.ContactsListMode;

public class ContactChooseFragment extends ContactsFragment {

    /**
     * The return type is the base ContactsFragment, but the instance is always a
     * ContactChooseFragment.
     */
    public static ContactsFragment newInstance(ContactsListMode i_modus) {
        ContactsFragment l_fragment = new ContactChooseFragment();
        Bundle l_args = new Bundle();
        l_args.putSerializable("contansListMode", i_modus);
        l_fragment.setArguments (l_args);
        return l_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection comes before super.onCreate so the fields are set when the base class's
        // creation code runs.
        injectDependency(ContactChooseInjector.class).injectContactChooseFragment(this);

        super.onCreate(savedInstanceState);
    }

}
