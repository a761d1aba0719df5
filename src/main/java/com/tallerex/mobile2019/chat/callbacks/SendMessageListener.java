/*
 * Two no-argument callbacks, onSuccess and onError, that report how a send ended without carrying
 * any result or error detail.
 */
package com.tallerex.mobile2019.chat.callbacks;

public interface SendMessageListener {
    void onSuccess();
    void onError();
}
