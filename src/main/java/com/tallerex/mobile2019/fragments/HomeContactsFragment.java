/*
 * Shows the contacts list on the home screen. newInstance stores the list mode in the arguments
 * under the "contansListMode" key. onCreate injects dependencies through the main injector before
 * the base class runs its own set-up.
 */
package com.tallerex.mobile2019.fragments;

import android.os.Bundle;

import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.model.ContactsListMode;

public class HomeContactsFragment extends ContactsFragment {
    public static ContactsFragment newInstance(ContactsListMode contansListMode) {
        ContactsFragment fragment = new HomeContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contansListMode", contansListMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields exist first.
        injectDependency(MainInjector.class).injectHomeContactsFragment(this);
        super.onCreate(savedInstanceState);
    }
}
