/*
 * Puts contacts into display order: it first applies the requested first/last name swap, then
 * sorts with ContactComparator.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSorter {

    private Comparator<Contact> nameComparator;

    public ContactSorter() {
        nameComparator = new ContactComparator();
    }

    /**
     * Sorts the given list in place and returns that same list. The names are rewritten before
     * sorting, so the sort order follows the swapped names.
     */
    public List<Contact> sortContacts(List<Contact> contactList, boolean nameOrderReversed) {
        ContactNameFormatter.setNameOrderForAll(contactList, nameOrderReversed);
        Collections.sort(contactList, nameComparator);
        return contactList;
    }

}
