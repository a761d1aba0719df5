/*
 * Maps account kinds to fixed integer codes and back. fromValue checks every constant and returns
 * null for a code that no constant holds, such as 2.
 */
package com.tallerex.mobile2019.config;

public enum AccountType {
    UNDEFINED(0),
    SWYX(1);

    private final int value;

    AccountType(int value) {
        this.value = value;
    }

    public static AccountType fromValue(int value) {
        for (AccountType enumVal : AccountType.values()) {
            if (enumVal.value == value) {
                return enumVal;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
