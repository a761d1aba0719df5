/*
 * Passes each emitted contact list to a ContactsListener after the base onNext runs. Errors are
 * passed on only as e.toString() text; they are not logged here.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

/**
 * Subscribes to contacts
 */

public class ContactsSubscriber extends BaseSubscriber<List<Contact>> {

    private final ContactsListener listener;

    public ContactsSubscriber(ContactsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(List<Contact> contacts) {
        super.onNext(contacts);

        listener.onContactsLoaded(contacts);
    }

    @Override
    public void onError(Throwable e) {
        listener.onContactsError(e.toString());

    }
}
