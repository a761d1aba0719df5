/*
 * Unchecked exception thrown by RetryWithDelay when its policy number is neither 1 nor 2.
 */
package com.tallerex.mobile2019.core.exception;

public class UnsupportedRetryPolicyException extends RuntimeException {

    public UnsupportedRetryPolicyException() {
        super("Unsupported retry policy.");
    }
}
