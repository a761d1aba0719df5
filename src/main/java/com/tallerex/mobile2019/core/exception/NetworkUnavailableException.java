package com.tallerex.mobile2019.core.exception;

/**
 * Thrown when a network connection is not detected.
 *
 */
public class NetworkUnavailableException extends NetworkIOException {

    /**
     * Checked through IOException. ConnectivityOnSubscribe emits it when no cellular or Wi-Fi
     * network is active.
     */
    public NetworkUnavailableException() {
        super("Network connection not available. ");
    }
}
