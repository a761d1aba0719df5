/*
 * Carries one ports-changed notification through the message queue. The constructor captures the
 * ready flag, SIP port and message text, and process later passes them unchanged to onPortsChanged
 * on whichever handler the queue supplies.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;

class CloudConnectorNativeMessagePortsChanged implements CloudConnectorNativeMessage {
    private final int sipPort;
    private final String message;
    private final boolean ready;

    CloudConnectorNativeMessagePortsChanged(
            boolean ready,
            int sipPort,
            String message
    ) {
        this.ready = ready;
        this.sipPort = sipPort;
        this.message = message;
    }

    @Override
    public void process(CloudConnectorCallbacks callbacksHandler) {
        callbacksHandler.onPortsChanged(
                this.ready,
                this.sipPort,
                this.message);
    }
}
