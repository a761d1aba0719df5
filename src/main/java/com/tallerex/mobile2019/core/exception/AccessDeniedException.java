package com.tallerex.mobile2019.core.exception;

/**
 * Exception thrown when access is not granted.
 *
 */
public class AccessDeniedException extends BaseAppException {

    /**
     * Checked exception. The message gets a prefix, e.g. "Access not granted. expired".
     */
    public AccessDeniedException(String message) {
        super("Access not granted. " + message);
    }
}
