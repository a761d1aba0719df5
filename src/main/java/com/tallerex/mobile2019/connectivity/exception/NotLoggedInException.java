/*
 * Thrown by loginLocal when the LoginApi factory yields null, which fails the login stream.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class NotLoggedInException extends BaseException {
}
