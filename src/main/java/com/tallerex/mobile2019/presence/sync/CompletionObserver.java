/*
 * Wraps a CompletionCallback as a BaseSubscriber of Boolean, so a stream's completion and error
 * signals reach that callback; emitted values go to the subscriber's own handling.
 */
package com.tallerex.mobile2019.presence.sync;

import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class CompletionObserver extends BaseSubscriber<Boolean> {

    private final CompletionCallback callback;

    public CompletionObserver(final CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        // BaseSubscriber's handling runs first, then the callback is told.
        super.onCompleted();
        callback.onCompleted();
    }

    @Override
    public void onError(final Throwable e) {
        super.onError(e);
        callback.onError(e);
    }

}
