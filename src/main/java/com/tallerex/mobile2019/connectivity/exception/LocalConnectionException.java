/*
 * Empty BaseException subtype, built only through its implicit no-argument constructor.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class LocalConnectionException extends BaseException {
}
