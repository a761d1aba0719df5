/*
 * Forwarding conditions with int codes 0 to 3, converted both ways by getCode and fromCode.
 * fromCode returns null rather than UNDEFINED for any other code, so callers must check for null.
 */
package com.tallerex.mobile2019.model;

public enum ForwardCondition {
    UNDEFINED (0),
    NOREPLY (1),
    BUSY    (2),
    ALL     (3);
    private final int code;

    ForwardCondition(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ForwardCondition fromCode(int code) {
        for (ForwardCondition condition : ForwardCondition.values()) {
            if (condition.code == code) {
                return condition;
            }
        }
        return null;
    }
}
