/*
 * Checked exception that extends Exception directly rather than BaseException, and can optionally
 * wrap a cause.
 */
package com.tallerex.mobile2019.errors;

public class ChainedException extends Exception {
    public ChainedException() {
    }

    public ChainedException(Throwable cause) {
        super(cause);
    }
}
