/*
 * Does not override onNext, so the emitted contact identities never reach the LoadListener. The
 * listener is told only when the stream completes, after BaseSubscriber has handled completion.
 */
package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.model.ContactIdentity;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

public class ContactListSubscriber extends BaseSubscriber<List<ContactIdentity>> {

    private final LoadListener listener;

    public ContactListSubscriber(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        listener.onLoadFinished();
    }
}
