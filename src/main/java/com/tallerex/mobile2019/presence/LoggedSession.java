/*
 * Keeps no state: the static block calls AppLog.forClass once when the class loads, and the
 * three-argument constructor ignores its arguments.
 */
package com.tallerex.mobile2019.presence;

import com.tallerex.mobile2019.logging.AppLog;

public class LoggedSession {

    static {
        AppLog.forClass(LoggedSession.class);
    }

    public LoggedSession(){}

    public LoggedSession(Boolean registrationSuccess, Integer currentUser, String errorReason) {
    }
}
