package com.tallerex.mobile2019.presence;

import com.tallerex.mobile2019.logging.Log2;

public class LoggedSession {

    static {
        // Runs once, when the class is first initialised.
        Log2.forClass(LoggedSession.class);
    }

    public LoggedSession(){}

    public LoggedSession(Boolean registrationSuccess, Integer currentUser, String errorReason) {
    }
}
