/*
 * Writes the ContactsPresenter directly into ContactsFragment's package-visible contactsPresenter
 * field.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.call.ContactsPresenter;

public final class ContactsFragmentInjector {
    public static void injectContactsPresenter(final ContactsFragment target, final ContactsPresenter contactsPresenter) {
        target.contactsPresenter = contactsPresenter;
    }
}
