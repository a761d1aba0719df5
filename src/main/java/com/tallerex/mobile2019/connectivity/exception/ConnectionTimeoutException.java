/*
 * Timeout failure type on BaseException with no fields or constructors of its own.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class ConnectionTimeoutException extends BaseException {
}
