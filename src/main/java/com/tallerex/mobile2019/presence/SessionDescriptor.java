package com.tallerex.mobile2019.presence;

public class SessionDescriptor {

    public SessionDescriptor(
            String apiSessionDescriptor2,
            String DirectSerialProvider,
            LoggedSession loggedSession) {
    }
}
