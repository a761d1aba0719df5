/*
 * Unchecked exception for an HTTP status the caller does not handle. Its message carries the code
 * and, in the two-argument form, the concatenated error object.
 */
package com.tallerex.mobile2019.core.exception;

import com.tallerex.mobile2019.data.entity.dto.ResponseErrorDto;

/**
 * Exception used when http code is not exepected.
 *
 */
public class UnsupportedHttpCodeException extends RuntimeException {

    public UnsupportedHttpCodeException(int code,  ResponseErrorDto error) {
        super("Unsupported Http Code:" + code + " - " + error);
    }

    public UnsupportedHttpCodeException(int code) {
        super("Unsupported Http Code:" + code);
    }
}
