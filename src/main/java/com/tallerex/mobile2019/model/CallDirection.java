/*
 * Maps integer codes to call directions, each with a label that toString returns, so UNDEFINED
 * prints "ALL". fromCode checks each constant's code in turn and falls back to UNDEFINED when none
 * matches, for example 5.
 */
package com.tallerex.mobile2019.model;

public enum CallDirection {
    UNDEFINED   (-1, "ALL"),
    UNKNOWN     (0, "UNKNOWN"),
    INCOMING    (1, "INCOMING"),
    OUTGOING    (2, "OUTGOING");

    private final int code;
    private final String label;

    CallDirection(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static CallDirection fromCode(int code) {
        for (CallDirection callDirection : CallDirection.values()) {
            if (callDirection.code == code) {
                return callDirection;
            }
        }
        return UNDEFINED; // undefined call direction type
    }

    public String toString() {
        return label;
    }
}
