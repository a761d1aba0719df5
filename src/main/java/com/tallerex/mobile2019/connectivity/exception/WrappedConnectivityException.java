/*
 * Unchecked wrapper, optionally around a cause, that the internal login error handler treats as
 * transient.
 */
package com.tallerex.mobile2019.connectivity.exception;

public class WrappedConnectivityException extends RuntimeException {

    public WrappedConnectivityException() {
    }

    public WrappedConnectivityException(Throwable throwable) {
        super(throwable);
    }

}
