/*
 * Raised by the local login step when the REST environment has no proxy after setup.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class NoConnectionException extends BaseException {
}
