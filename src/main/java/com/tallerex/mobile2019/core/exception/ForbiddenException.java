/*
 * Unchecked exception with a fixed message for an HTTP 403 response.
 */
package com.tallerex.mobile2019.core.exception;

public class ForbiddenException extends RuntimeException {

    public ForbiddenException() {
        super("Forbidden request (403): ");
    }
}
