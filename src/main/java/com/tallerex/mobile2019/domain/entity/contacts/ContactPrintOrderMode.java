/*
 * Maps codes 1 and 2 to name print orders. getByValue returns null rather than a default constant
 * for any other code, so callers must handle null.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactPrintOrderMode {
    FIRSTNAME_LASTNAME(1),
    LASTNAME_FIRSTNAME(2);


    private final int value;

    ContactPrintOrderMode(int value) {
        this.value = value;
    }

    public static ContactPrintOrderMode getByValue(int id) {
        for (ContactPrintOrderMode m : values()) {
            if (m.value == id) {
                return m;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
