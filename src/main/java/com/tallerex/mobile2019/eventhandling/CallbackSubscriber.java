/*
 * Adapts a BaseSubscriber of Version to ResultCallbacks: each emitted value goes to onSuccess and
 * an error goes to onFailure, with the throwable passed on unchanged.
 */
package com.tallerex.mobile2019.eventhandling;

import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class CallbackSubscriber extends BaseSubscriber<Version> {

    private final ResultCallbacks callbacks;

    public CallbackSubscriber(ResultCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onNext(Version value) {
        callbacks.onSuccess(value);
    }

    @Override
    public void onError(Throwable error) {
        callbacks.onFailure(error);
    }
}
