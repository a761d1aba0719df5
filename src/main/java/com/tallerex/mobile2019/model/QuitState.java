/*
 * Quit states keyed by int code, converted both ways by getCode and fromCode. fromCode falls back
 * to UNKNOWN, the constant for code 0, when no code matches, for example 7.
 */
package com.tallerex.mobile2019.model;

public enum QuitState {
    UNKNOWN             (0),
    ASK_FOR_QUIT        (1),
    DO_QUIT             (2),
    APP_IN_BACKGROUND   (3);

    private final int code;

    QuitState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static QuitState fromCode(int code) {
        for (QuitState type : QuitState.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN; // unknown quit state
    }
}
