/*
 * Forwards each emitted ValueList straight to a PresenceUpdateListener, without calling the base
 * onNext. Errors are passed on as e.toString() text, and completion is left to the base class.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

/**
 * Subscribes to presence updates
 */

public class PresenceUpdateSubscriber extends BaseSubscriber<ValueList> {

    private final PresenceUpdateListener listener;

    public PresenceUpdateSubscriber(PresenceUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ValueList valueList) {

        listener.onPresenceUpdated(valueList);
    }

    @Override
    public void onError(Throwable e) {
        listener.onPresenceUpdateError(e.toString());
    }
}
