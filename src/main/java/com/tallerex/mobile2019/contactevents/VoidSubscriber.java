/*
 * Turns a Void-typed stream into DoneListener callbacks. Each onNext signals onDone, and an error
 * is first logged and then passed to onFailed.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class VoidSubscriber extends BaseSubscriber<Void> {
    private static final AppLog logger = AppLog.forClass(VoidSubscriber.class);

    private final DoneListener listener;

    public VoidSubscriber(DoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(Void result) {
        listener.onDone();
    }

    @Override
    public void onError(Throwable error) {
        logger.errorWithThrowable("onError()", error);
        listener.onFailed(error);
    }
}
