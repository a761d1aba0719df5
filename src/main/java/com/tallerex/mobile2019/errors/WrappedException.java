/*
 * BaseException subtype that can only be built around a cause Throwable.
 */
package com.tallerex.mobile2019.errors;

public class WrappedException extends BaseException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
