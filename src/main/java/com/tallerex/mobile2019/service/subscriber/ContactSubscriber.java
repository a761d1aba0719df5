/*
 * Adapts a contact stream to a ContactListener. Each emitted contact logs its first name and calls
 * onContactLoaded without passing the contact on. An error first runs the base handler and then
 * reaches onContactError.
 */
package com.tallerex.mobile2019.service.subscriber;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

public class ContactSubscriber extends BaseSubscriber<Contact> {
    private final static AppLog log = AppLog.forClass(ContactSubscriber.class);

    private final ContactListener listener;

    public ContactSubscriber(ContactListener callback) {
        listener = callback;
    }

    @Override
    public void onNext(Contact contact) {
        log.debug("onNext" + contact.getFirstname());
        listener.onContactLoaded();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        log.debug("onError:" + e.getMessage());
        listener.onContactError(e);
    }
}
