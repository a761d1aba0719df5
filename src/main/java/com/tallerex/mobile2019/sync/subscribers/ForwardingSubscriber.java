/*
 * Connects a forwarding stream of Boolean results to a ForwardingListener. Each value is logged at
 * debug level and passed on. Errors are logged with their throwable and passed on as text, and
 * completion is left to the base class.
 */
package com.tallerex.mobile2019.sync.subscribers;

import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.logging.AppLog;

/**
 * Subscribes to forwarding results
 */

public class ForwardingSubscriber extends BaseSubscriber<Boolean>{

    private static final AppLog LOG = AppLog.forClass(ForwardingSubscriber.class);
    private final ForwardingListener listener;

    public ForwardingSubscriber(ForwardingListener listener) {
        this.listener = listener;
    }


    @Override
    public void onError(Throwable e) {
        LOG.debugWithThrowable("SyncForwardingSubscriber onError: ", e);
        listener.onForwardingError(e.toString());
    }

    @Override
    public void onNext(Boolean forwardingActive) {
        LOG.debug("SyncForwardingSubscriber onNext: "+ forwardingActive);
        // The Boolean is unboxed to boolean here, so a null value would throw
        // NullPointerException.
        listener.onForwardingResult(forwardingActive);
    }
}
