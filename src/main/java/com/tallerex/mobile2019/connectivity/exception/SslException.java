/*
 * BaseException subtype whose no-argument form fixes the message text, while the other form keeps
 * a cause.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class SslException extends BaseException {
    public SslException() {
        super("SSL Exception");
    }

    public SslException(Throwable cause) {
        super(cause);
    }
}
