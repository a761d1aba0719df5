/*
 * Connectivity failure type built on BaseException; the internal login error handler counts it as
 * transient.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class CloudConnectionException extends BaseException {
}
