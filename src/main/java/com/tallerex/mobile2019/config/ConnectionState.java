package com.tallerex.mobile2019.config;

public enum ConnectionState {
    /**
     * Ordinal matches the passed code: NOT_CONNECTED 0, CONNECTING 1, CONNECTED 2.
     */
    NOT_CONNECTED(0), CONNECTING(1), CONNECTED(2);

    // the numeric code is not stored
    ConnectionState(int value) {
    }
}
