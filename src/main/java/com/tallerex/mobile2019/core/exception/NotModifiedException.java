/*
 * Unchecked exception with a fixed message for an HTTP 304 response.
 */
package com.tallerex.mobile2019.core.exception;

public class NotModifiedException extends RuntimeException {

    public NotModifiedException() {
        super("Resource not modified (304): ");
    }
}
