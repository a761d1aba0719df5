/*
 * Server kinds with the fixed integer codes 0 to 3; fromValue maps a code back to its constant by
 * scanning them in order.
 */
package com.tallerex.mobile2019.config;

/**
 * type of the server connected to
 */
public enum ServerType {
    /**
     * The server type is unknown
     */
    UNKNOWN(0x00),
    STANDARD(0x01),
    /**
     * detected automatically
     */
    AUTOMATICALLY(0x02),
    SWYXWARE100(0x03);

    private final int value;

    ServerType(int value) {
        this.value = value;
    }

    public static ServerType fromValue(int value) {
        for (ServerType server: values()) {
            if (server.getValue() == value) {
                return server;
            }
        }
        // Unmatched codes such as 4 or -1 yield null rather than UNKNOWN, so callers must handle
        // null.
        return null;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints only the numeric code, e.g. "[Server=2]" for AUTOMATICALLY.
        return "[Server=" + this.value + "]";
    }
}
