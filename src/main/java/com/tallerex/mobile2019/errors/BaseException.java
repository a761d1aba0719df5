/*
 * Checked exception root; the shown subclasses pass it either a message or a cause.
 */
package com.tallerex.mobile2019.errors;

public class BaseException extends Exception {
    public BaseException() {
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message) {
        super(message);
    }
}
