package com.tallerex.mobile2019.sip.usecase;

import rx.Subscriber;

/**
 * Default subscriber for use cases: every event is ignored unless a subclass overrides it.
 * Subclasses override only the events they care about and may call {@code super}.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
