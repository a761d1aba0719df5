/*
 * The constructor accepts two strings and a LoggedSession but keeps none of them.
 */
package com.tallerex.mobile2019.presence;

public class SessionDescriptor {

    public SessionDescriptor(
            String apiSessionDescriptor,
            String DirectSerialProvider,
            LoggedSession loggedSession) {
    }
}
