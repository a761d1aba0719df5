/*
 * Adapts a BaseSubscriber of contact lists to ContactsCallback: each emitted list goes to
 * onContactsLoaded and an error goes to onContactsError. The conversation fragment supplies itself
 * as the callback from loadContacts.
 */
package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

public class ContactsSubscriber extends BaseSubscriber<List<Contact>> {

    private final ContactsCallback callback;

    public ContactsSubscriber(ContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(List<Contact> contacts) {
        callback.onContactsLoaded(contacts);
    }

    @Override
    public void onError(Throwable e) {
        callback.onContactsError(e);
    }

    public interface ContactsCallback {
        void onContactsLoaded(List<Contact> rawContacts);

        void onContactsError(Throwable e);
    }
}
