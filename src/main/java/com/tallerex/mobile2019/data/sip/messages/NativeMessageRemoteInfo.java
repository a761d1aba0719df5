/*
 * Holds a call id and a call snapshot and forwards them to fireRemoteInfoChanged when processed,
 * so listeners can refresh what they show about the remote party.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageRemoteInfo implements NativeMessage {
    private final int callId;
    private final SwyxCallEntity[] currentCalls;

    public NativeMessageRemoteInfo(int callId, SwyxCallEntity[] currentCalls) {
        this.callId = callId;
        // Shallow copy: the array is private to this message, but its entities are shared, and a
        // null array fails here.
        this.currentCalls = currentCalls.clone();
    }

    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.fireRemoteInfoChanged(callId, currentCalls);
    }
}
