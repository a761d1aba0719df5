/*
 * Unchecked exception that wraps a server error object; ConnectivityOnSubscribe responds to it by
 * broadcasting an AuthIntent.
 */
package com.tallerex.mobile2019.core.exception;

import com.tallerex.mobile2019.data.entity.dto.ResponseErrorDto;

public class AuthException extends RuntimeException {
    public AuthException(ResponseErrorDto error) {
        super("Auth (401, 405, ConnectException) exception: " + error);
    }
}
