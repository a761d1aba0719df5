/*
 * Callbacks ContactsSubscriber uses to hand over a loaded contact list or an error text.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.util.List;

public interface ContactsListener {

    void onContactsLoaded(List<Contact> contacts);

    void onContactsError(String error);

}
