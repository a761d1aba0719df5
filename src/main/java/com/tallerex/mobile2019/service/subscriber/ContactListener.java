/*
 * Receives the outcome of a contact load from ContactSubscriber.
 */
package com.tallerex.mobile2019.service.subscriber;

public interface ContactListener {
    void onContactLoaded();

    void onContactError(Throwable e);
}
