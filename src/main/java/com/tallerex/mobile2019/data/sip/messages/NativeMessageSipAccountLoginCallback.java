/*
 * Holds the SIP account's login flag and a numeric status and passes both to
 * onSipAccountLoginStateChanged when processed.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageSipAccountLoginCallback implements NativeMessage {
    private final boolean loggedIn;
    private final int status;

    public NativeMessageSipAccountLoginCallback(boolean loggedIn, int status) {
        this.loggedIn = loggedIn;
        this.status = status;
    }
    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.onSipAccountLoginStateChanged(loggedIn, status);
    }
}
