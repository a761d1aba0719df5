/*
 * Orders contact list items by passing each item's contact to a ContactComparator;
 * ContactsListMapper sorts its list with it after every bind.
 */
package com.tallerex.mobile2019.contacts.mapping;

import com.tallerex.mobile2019.contacts.util.ContactComparator;
import com.tallerex.mobile2019.model.ContactListItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares contact list items by their contacts using {@link ContactComparator}.
 */

public class ContactViewModelComparator implements Comparator<ContactListItem>, Serializable {
    private transient ContactComparator contactComparator = new ContactComparator();

    /**
     * Package-private, so only classes in this package create it.
     */
    ContactViewModelComparator() {
    }

    @Override
    public int compare(ContactListItem lhs, ContactListItem rhs) {
        return contactComparator.compare(lhs.contact, rhs.contact);
    }
}
