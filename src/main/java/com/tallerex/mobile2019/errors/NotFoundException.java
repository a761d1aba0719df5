/*
 * BaseException subtype that can only be built with a message string.
 */
package com.tallerex.mobile2019.errors;

public class NotFoundException extends BaseException {
    public NotFoundException(String s) {
        super(s);
    }
}
