/*
 * BaseException subtype that can only be built with a message string.
 */
package com.tallerex.mobile2019.errors;

public class ResponseException extends BaseException {
    public ResponseException(String s) {
        super(s);
    }
}
