/*
 * Unchecked exception with a fixed message for an HTTP 400 response.
 */
package com.tallerex.mobile2019.core.exception;

public class BadRequestException extends RuntimeException {

    public BadRequestException() {
        super("Bad request (400): ");
    }
}
