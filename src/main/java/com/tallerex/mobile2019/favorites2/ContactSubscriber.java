/*
 * Tells a ContactListener that the load finished when the stream completes. The emitted Contact is
 * not passed on, and errors go only to BaseSubscriber.
 */
package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class ContactSubscriber extends BaseSubscriber<Contact> {

    private final ContactListener listener;

    public ContactSubscriber(ContactListener callback) {
        this.listener = callback;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        listener.onContactLoaded();
    }
}
