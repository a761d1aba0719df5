/*
 * Specializes the generic ContactItemBuilder for ContactListItem by supplying just the empty-item
 * factory that the base class fills; ContactsListMapper uses it to create and update list items.
 */
package com.tallerex.mobile2019.contacts.mapping;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.model.ContactListItem;
import com.tallerex.mobile2019.sections.ContactItemBuilder;

public class ContactViewModelProvider extends ContactItemBuilder<ContactListItem> {

    public ContactViewModelProvider(Context context, AppSettings setting) {
        super(context, setting);
    }

    @Override
    protected ContactListItem createEmptyItem() {
        return new ContactListItem();
    }
}
