package com.tallerex.mobile2019.core.exception;

/**
 * Thrown during login when there was a connection issue with the remote end.
 *
 */
public class LoginConnectException extends RuntimeException {

    /**
     * The message is appended to a fixed prefix. The no-argument form leaves nothing after the
     * prefix.
     */
    public LoginConnectException(String message) {
        super("ConnectException exception at login: " + message);
    }

    public LoginConnectException() {
        super("ConnectException exception at login: ");
    }
}
