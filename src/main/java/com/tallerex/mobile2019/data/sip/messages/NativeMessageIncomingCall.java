/*
 * Holds the id of a new incoming call and a snapshot of all current calls, and forwards them to
 * fireIncomingCall when processed.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageIncomingCall implements NativeMessage {
    private final int callId;
    private final SwyxCallEntity[] currentCalls;

    public NativeMessageIncomingCall(int iD, SwyxCallEntity[] currentCallArr) {
        this.callId = iD;
        // Shallow copy: the array is private to this message, but its entities are shared, and a
        // null array fails here.
        this.currentCalls = currentCallArr.clone();
    }

    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.fireIncomingCall(callId, currentCalls);
    }
}
