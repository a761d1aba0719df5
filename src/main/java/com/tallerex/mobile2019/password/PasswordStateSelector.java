package com.tallerex.mobile2019.password;

import com.tallerex.mobile2019.config.LoginState;

public class PasswordStateSelector {
    /**
     * Only BAD_PASSWORD and EXPIRED_PASSWORD pass through as currentState; every other value
     * yields fallbackState. A null currentState throws NullPointerException.
     */
    public LoginState selectState(final LoginState currentState, final LoginState fallbackState) {
        // although general our PasswordState model support several different states we are only interested in two how ever
        // so we make the decision depending on them
        switch (currentState) {
            case BAD_PASSWORD:
            case EXPIRED_PASSWORD:
                return currentState;
            default:
                return fallbackState;
        }
    }
}
