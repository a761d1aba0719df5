/*
 * Relays a Contact stream to a ContactLookupListener, tagging each result or error with the lookup
 * key and value fixed at construction. Each signal goes to the BaseSubscriber parent first and
 * then to the listener.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class ContactLookupSubscriber extends BaseSubscriber<Contact> {
    private final ContactLookupListener listener;
    private final String lookupValue;
    private final String lookupKey;

    /**
     * Note the argument order: value comes before key here, while both listener methods take key
     * before value.
     */
    public ContactLookupSubscriber(ContactLookupListener listener, String lookupValue, String lookupKey) {
        this.listener = listener;
        this.lookupKey = lookupKey;
        this.lookupValue = lookupValue;
    }

    @Override
    public void onNext(Contact contact) {
        super.onNext(contact);
        listener.onContactFound(contact, lookupKey, lookupValue);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        listener.onContactError(error, lookupKey, lookupValue);
    }
}
