/*
 * Declares the three callbacks a native TLS connection reports to Java: listening-port readiness,
 * a rejected SIP certificate, and TLS link status.
 */
package com.tallerex.mobile2019.data.connector;

public interface CloudConnectorCallbacks {
    void onPortsChanged(boolean portListeningReady, int sipPort, String errorMessages);

    void onSipCertificateErrorCallback();

    void onTLSStatusChanged(boolean connected);
}
