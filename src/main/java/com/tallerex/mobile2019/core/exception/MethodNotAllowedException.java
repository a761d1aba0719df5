/*
 * Unchecked exception with a fixed message for an HTTP 405 response that also suggests a likely
 * cause.
 */
package com.tallerex.mobile2019.core.exception;

public class MethodNotAllowedException extends RuntimeException {
    public MethodNotAllowedException() {
        super("Bad reguest (405), might be because trying to do rest calls without remote connector: ");
    }
}
