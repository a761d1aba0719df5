/*
 * Empty BaseException subtype that adds no state or constructors of its own.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class ProxyException extends BaseException {

}
