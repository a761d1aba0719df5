/*
 * A message with no payload; processing it only invokes onSipCertificateErrorCallback on the
 * handler the queue passes in.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;

class CloudConnectorNativeMessageSipCertificateError implements CloudConnectorNativeMessage {
    @Override
    public void process(CloudConnectorCallbacks callbacksHandler) {
        callbacksHandler.onSipCertificateErrorCallback();
    }
}
