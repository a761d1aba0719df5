/*
 * Maps stored integer codes to call-forwarding states. getByValue scans the constants in order and
 * falls back to UNKNOWN for any unmatched code, such as 7.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactForward {
    UNKNOWN(0),
    DISABLED(1),
    FORWARDING(2);


    private final int value;

    ContactForward(int value) {
        this.value = value;
    }

    public static ContactForward getByValue(final int id) {
        for (final ContactForward cf : values()) {
            if (cf.value == id) {
                return cf;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
