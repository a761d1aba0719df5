/*
 * Queues a TLS connection status change. The connected flag is stored at construction and
 * delivered to onTLSStatusChanged when the queue's consumer thread processes the message.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;

class CloudConnectorNativeMessageTlsStatusChanged implements CloudConnectorNativeMessage {
    private final boolean connected;

    CloudConnectorNativeMessageTlsStatusChanged(
        boolean connected
    ) {
        this.connected = connected;
    }

    @Override
    public void process(CloudConnectorCallbacks callbacksHandler) {
        callbacksHandler.onTLSStatusChanged(connected);
    }
}
