/*
 * Maps codes 0 to 2 to sort orders, with 0 as UNDEFINED. getByValue still returns null, not
 * UNDEFINED, for codes outside that range, such as 3.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactSortFieldMode {
    UNDEFINED(0),
    FIRSTNAME_LASTNAME(1),
    LASTNAME_FIRSTNAME(2);

    private final int value;

    ContactSortFieldMode(int value) {
        this.value = value;
    }

    public static ContactSortFieldMode getByValue(int id) {
        for (ContactSortFieldMode m : values()) {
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
