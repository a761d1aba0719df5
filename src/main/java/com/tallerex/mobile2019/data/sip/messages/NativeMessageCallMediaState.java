/*
 * Holds a call id and a snapshot of current calls and, when processed, reports them through
 * fireCallStateChanged, the same callback the plain call-state message uses.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageCallMediaState implements NativeMessage {
    private final int callId;
    private final SwyxCallEntity[] currentCalls;

    public NativeMessageCallMediaState(int iD, SwyxCallEntity[] currentCalls) {
        this.callId = iD;
        // The array is copied shallowly: later writes to the caller's array don't reach this
        // message, but the entities are shared.
        this.currentCalls = currentCalls.clone();
    }
    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.fireCallStateChanged(callId, currentCalls);
    }
}
