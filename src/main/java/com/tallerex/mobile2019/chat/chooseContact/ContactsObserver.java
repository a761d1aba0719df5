/*
 * Adapts the loader's subscriber callbacks to a plain listener: each emitted list goes to
 * onContactsReceived, and any error goes to onContactsError. The activity implements the listener
 * and unsubscribes from within either callback.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

public class ContactsObserver extends BaseSubscriber<List<Contact>> {
    public interface ContactsObserverListener {
        void onContactsReceived(List<Contact> contacts);

        void onContactsError(Throwable e);
    }

    private final ContactsObserverListener listener;

    public ContactsObserver(ContactsObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(List<Contact> contacts) {
        listener.onContactsReceived(contacts);
    }

    @Override
    public void onError(Throwable e) {
        listener.onContactsError(e);
    }

}
