/*
 * Maps integer call-direction codes to enum constants that carry display labels. fromCode returns
 * UNDEFINED for any code that no constant matches.
 */
package com.tallerex.mobile2019.calllog;

public enum CallDirection {
    /**
     * UNDEFINED is also the fallback for unknown codes, and its toString label is ALL rather than
     * its name.
     */
    UNDEFINED(-1, "ALL"),
    UNKNOWN(0, "UNKNOWN"),
    INCOMING(1, "INCOMING"),
    OUTGOING(2, "OUTGOING");

    private CallDirection(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static CallDirection fromCode(int code) {
        for (CallDirection callDirection : values()) {
            if (callDirection.code == code) {
                return callDirection;
            }
        }
        return UNDEFINED;
    }

    private final int code;
    private final String label;

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return label;
    }
}
