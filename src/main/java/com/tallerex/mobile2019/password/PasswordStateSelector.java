package com.tallerex.mobile2019.password;

import com.tallerex.mobile2019.config.LoginResult2;

public class PasswordStateSelector {
    /**
     * Only BAD_PASSWORD and EXPIRED_PASSWORD pass through as currentState; every other value
     * yields fallbackState. A null currentState throws NullPointerException.
     */
    public LoginResult2 selectState(final LoginResult2 currentState, final LoginResult2 fallbackState) {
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
