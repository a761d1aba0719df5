package com.tallerex.mobile2019.core.exception;

import java.io.IOException;

/**
 * Thrown when an execution fails for network I/O reasons.
 *
 */
public class NetworkIOException extends IOException {

    /**
     * Checked through IOException. One form keeps a message, the other wraps a cause.
     */
    public NetworkIOException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkIOException(Throwable cause) {
        super(cause);
    }

}
