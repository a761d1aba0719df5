package com.tallerex.mobile2019.core.exception;

/**
 * App general exception. Checked exception.
 *
 */
public class BaseAppException extends Exception {

    /**
     * Checked, so callers must catch or declare it and its subclasses.
     */
    public BaseAppException(String message) {
        super(message);
    }
}
