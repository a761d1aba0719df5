/*
 * Consumes queued messages by having each one call its matching method on the stored handler, and
 * logs completion and errors.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;

import rx.Subscriber;

class CloudConnectorNativeMessagesSubscriber extends Subscriber<CloudConnectorNativeMessage> {

    private static final AppLog LOGGER = AppLog.forClass(CloudConnectorNativeMessagesSubscriber.class);

    private final CloudConnectorCallbacks callbacksHandler;

    CloudConnectorNativeMessagesSubscriber(CloudConnectorCallbacks callbacksHandler) {
        this.callbacksHandler = callbacksHandler;
    }

    @Override
    public void onCompleted() {
        LOGGER.debug("completed");
    }

    @Override
    public void onError(Throwable e) {
        // After an error Rx ends the stream, so nothing more is delivered until the queue
        // subscribes again.
        LOGGER.errorWithThrowable("subscriber err", e);
    }

    @Override
    public void onNext(CloudConnectorNativeMessage cloudConnectorNativeMessage) {
        // Catching here keeps a failing handler call from reaching Rx, which would end the
        // subscription and stop later messages.
        try {
            cloudConnectorNativeMessage.process(this.callbacksHandler);
        } catch (Exception e) {
            LOGGER.errorWithThrowable("J2NInterface::Error handling cloudConnectorNativeMessage", e);
        }
    }
}
