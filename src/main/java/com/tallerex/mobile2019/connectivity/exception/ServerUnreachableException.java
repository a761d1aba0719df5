/*
 * Marker BaseException subtype with no members, so only its default constructor exists.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class ServerUnreachableException extends BaseException {
}
