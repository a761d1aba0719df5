/*
 * Maps login outcomes to fixed integer codes from 0 to 11 and back.
 */
package com.tallerex.mobile2019.config;

public enum LoginState {
    UNDEFINED(0),
    OK(1),
    BAD_PASSWORD(2),
    EXPIRED_PASSWORD(3),
    ACCOUNT_ACCESS_CHANGED(4),
    ACCOUNT_IDENTITY_CHANGED(5),
    BAD_SERVERNAME_OR_PORT(6),
    WAIT_RETRY_CONFIRMATION(7),
    BAD_CERTIFICATE(8),
    OLD_SERVER_TYPE(9),
    REMOTE_CONNECTOR_FAILED (10) ,
    LOGIN_REFUSED(11)  ;

    private final int value;

    private LoginState(final int value) {
        this.value = value;
    }

    /**
     * Checks the constants one by one. A code outside 0 to 11, such as 12 or -1, gives null rather
     * than UNDEFINED, so callers must handle null.
     */
    public static LoginState fromValue(final int id) {
        for (final LoginState type : LoginState.values()) {
            if (type.value == id) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
