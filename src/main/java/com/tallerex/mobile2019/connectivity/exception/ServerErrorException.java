/*
 * BaseException subtype that is built either from a causing throwable or from a message text.
 */
package com.tallerex.mobile2019.connectivity.exception;

import com.tallerex.mobile2019.errors.BaseException;

public class ServerErrorException extends BaseException {

    public ServerErrorException(Throwable e) {
        super(e);
    }

    public ServerErrorException(String message) {
        super(message);
    }

}
