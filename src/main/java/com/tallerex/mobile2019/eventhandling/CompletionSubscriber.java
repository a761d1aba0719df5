/*
 * Turns an rx String stream into LoadCallbacks: completion calls onComplete, an error calls
 * onError, and emitted names are ignored.
 */
package com.tallerex.mobile2019.eventhandling;

import rx.Subscriber;

public class CompletionSubscriber extends Subscriber<String> {
    private final LoadCallbacks callbacks;

    public CompletionSubscriber(LoadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCompleted() {
        callbacks.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is not forwarded, because LoadCallbacks.onError takes no argument.
        callbacks.onError();
    }

    @Override
    public void onNext(String name) {
        // do nothing
    }
}
