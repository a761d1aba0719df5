/*
 * Each queued connector message replays itself onto a callbacks handler through process.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;

interface CloudConnectorNativeMessage {
    void process(
        CloudConnectorCallbacks callbacksHandler
    );
}
