/*
 * Tells a CompletionListener when a Void stream completes, after the BaseSubscriber parent has
 * handled completion. Items and errors are left to the parent.
 */
package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class CompletionSubscriber extends BaseSubscriber<Void> {
    private final CompletionListener listener;

    public CompletionSubscriber(CompletionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        listener.onComplete();
    }
}
