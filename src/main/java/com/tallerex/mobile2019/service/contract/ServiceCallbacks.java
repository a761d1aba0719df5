/*
 * Receives the events that ConnectivityController forwards from its use cases and from session
 * end.
 */
package com.tallerex.mobile2019.service.contract;

public interface ServiceCallbacks {
    void onForwardingSaved(Boolean result);

    void notifySelfUserChanged();

    void onTlsResetRequired();

    void onStopped();
}
