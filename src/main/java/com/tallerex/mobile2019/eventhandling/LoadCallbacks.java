package com.tallerex.mobile2019.eventhandling;

/**
 * Outcome without payload. onError gets no cause.
 */
public interface LoadCallbacks {
    void onError();
    void onComplete();
}
