/*
 * Maps integer codes to call outcomes, each with a label that toString returns; UNDEFINED prints
 * "ALL", not its name.
 */
package com.tallerex.mobile2019.model;

public enum CallResult {
    UNDEFINED                   (-1, "ALL"),
    ACCEPTED                    (0, "ACCEPTED"),
    NOT_ACCEPTED                (1, "NOT_ACCEPTED"),
    FORWARDED                   (2, "FORWARDED"),
    BUSY                        (3, "BUSY"),
    FAILED                      (4, "FAILED"),
    FORWARDED_TO_VOICEMAIL      (5, "FORWARDED_TO_VOICEMAIL"),
    UNKNOWN                     (6, "UNKNOWN");

    private final int code;
    private final String label;

    CallResult(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Checks each constant in turn: fromCode(3) gives BUSY, -1 matches UNDEFINED directly, and any
     * unmatched code such as 9 also falls through to UNDEFINED.
     */
    public static CallResult fromCode(int code) {
        for (CallResult callDirection : CallResult.values()) {
            if (callDirection.code == code) {
                return callDirection;
            }
        }
        return UNDEFINED; // undefined call result
    }

    public String toString() {
        return label;
    }
}
