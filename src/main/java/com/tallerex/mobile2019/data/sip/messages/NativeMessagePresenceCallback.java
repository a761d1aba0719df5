/*
 * Holds a username and an integer presence state from the native side and hands them to
 * fireOnPresenceCallback when processed; the callback gives the state its meaning.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessagePresenceCallback implements NativeMessage {
    private final String username;
    private final int presenceState;

    public NativeMessagePresenceCallback(String username, int presenceState) {
        this.username = username;
        this.presenceState = presenceState;
    }
    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.fireOnPresenceCallback(username, presenceState);
    }
}
