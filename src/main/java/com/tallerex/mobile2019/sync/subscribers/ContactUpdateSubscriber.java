/*
 * Connects a contact-update stream to a ContactUpdateListener. onNext values are not forwarded, so
 * the listener learns only of completion and failure. Errors are logged with their throwable, then
 * passed on as e.toString() text.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.logging.AppLog;

/**
 * Subscribes to contact updates
 */

public class ContactUpdateSubscriber extends BaseSubscriber<Boolean> {

    private static final AppLog LOG = AppLog.forClass(ContactUpdateSubscriber.class);

    private final ContactUpdateListener listener;

    public ContactUpdateSubscriber(ContactUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        // The base completion handling runs before the listener is told.
        super.onCompleted();

        listener.onUpdateCompleted();
    }

    @Override
    public void onError(Throwable e) {
        LOG.errorWithThrowable("error updating contacts: ", e);
        listener.onUpdateError(e.toString());
    }
}
