/*
 * Contract for dispatching SIP action intents, tearing down, and setting the ServiceBridge that
 * receives results.
 */
package com.tallerex.mobile2019.service.control;

import android.content.Intent;

import com.tallerex.mobile2019.service.contract.ServiceBridge;

public interface SipActionHandler {
    void handleIntent(Intent intent);

    void reset();

    void setListener(ServiceBridge sipServiceCallbackProvider);
}
