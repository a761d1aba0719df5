/*
 * Static setter that writes a ContactListPresenter into a GroupsActivity's presenter field,
 * unchecked.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;

public final class GroupsActivityInjector {

    public static void setPresenter(GroupsActivity target, ContactListPresenter presenter) {
        target.presenter = presenter;
    }
}
