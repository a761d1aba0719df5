/*
 * Maps phone number kinds to the fixed integer codes 0 to 3 and back; toString prints only the
 * code, as "[Server=n]".
 */
package com.tallerex.mobile2019.config;

/**
 * type of phone number
 */
public enum PhoneNumberType {
    UNKNOWN(0x00),
    PRIVATE(0x01),
    BUSINESS(0x02),
    REQUEST(0x03);

    private final int value;

    PhoneNumberType(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order; fromValue(2) gives BUSINESS, while an unmatched code such as 9
     * gives null rather than UNKNOWN.
     */
    public static PhoneNumberType fromValue(int value){
        for (PhoneNumberType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "[Server=" + value + "]";
    }
}
