/*
 * Maps integer presence codes 0 to 6 to presence states. getByValue scans the constants in order
 * and returns UNKNOWN for any code outside that range, such as 9 or -1.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactPresence {
    UNKNOWN(0),
    AVAILABLE(1),
    ACTIVE(2),
    LOGGED_OFF(3),
    AWAY(4),
    DO_NOT_DISTURB(5),
    MANUAL_OFFLINE(6);


    private final int value;

    ContactPresence(int value) {
        this.value = value;
    }

    public static ContactPresence getByValue(int id) {
        for (ContactPresence cp : values()) {
            if (cp.value == id) {
                return cp;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
