/*
 * Maps recent-call outcomes to numeric codes and printable labels. fromCode turns a stored code
 * back into a constant, and toString returns the label rather than the constant name.
 */
package com.tallerex.mobile2019.calllog;

public enum RecentCallState {
    UNDEFINED(-1, "ALL"),
    ACCEPTED(0, "ACCEPTED"),
    NOT_ACCEPTED(1, "NOT_ACCEPTED"),
    FORWARDED(2, "FORWARDED"),
    BUSY(3, "BUSY"),
    FAILED(4, "FAILED"),
    FORWARDED_TO_VOICEMAIL(5, "FORWARDED_TO_VOICEMAIL"),
    UNKNOWN(6, "UNKNOWN");

    private RecentCallState(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Unmatched codes, such as 9, fall back to UNDEFINED (code -1), not UNKNOWN (code 6);
     * UNDEFINED prints as "ALL".
     */
    public static RecentCallState fromCode(int code) {
        // Scans values() in declaration order. The codes run -1 to 6 with no duplicates, so at
        // most one constant matches.
        for (RecentCallState callState : values()) {
            if (callState.code == code) {
                return callState;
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
