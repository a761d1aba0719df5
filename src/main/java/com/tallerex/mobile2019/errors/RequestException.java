/*
 * BaseException subtype that can only be built with a message string.
 */
package com.tallerex.mobile2019.errors;

public class RequestException extends BaseException {
    public RequestException(String s) {
        super(s);
    }
}
