/*
 * Receives phonebook changes: contacts added or removed on their own or within a group, and groups
 * added or removed.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

/**
 * Changes of a phonebook, told to the phonebook's subscribers.
 */
public interface PhonebookEntityCallback {

    void onContactAdd(PhonebookContact contact);

    void onContactRemove(PhonebookContact contact);

    /**
     * Group overload of onContactAdd; it also carries a groupsCount value.
     */
    void onContactAdd(PhonebookGroup group, PhonebookContact contact, int groupsCount);

    void onContactRemove(PhonebookGroup group, PhonebookContact contact, int groupsCount);

    void onGroupAdd(PhonebookGroup group);

    /**
     * Group removal carries a groupsCount but no contact.
     */
    void onGroupRemove(PhonebookGroup group, int groupsCount);
}
