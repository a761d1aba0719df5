/*
 * Holds a call id and a snapshot of the current calls and, when processed, hands both to
 * fireCallStateChanged on the callbacks.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageCallState implements NativeMessage {
    private final int callId;
    private final SwyxCallEntity[] currentCalls;

    public NativeMessageCallState(int iD, SwyxCallEntity[] currentCallArr) {
        this.callId = iD;
        // Shallow copy: the array is private to this message, but its entities are shared, and a
        // null array fails here.
        this.currentCalls = currentCallArr.clone();
    }

    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.fireCallStateChanged(callId, currentCalls);
    }
}
