/*
 * Holds a call id and a call snapshot and, when processed, forwards them to the ring-back-start
 * listener callback.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageRingBackStartCallback implements NativeMessage {
    private final int callId;
    private final SwyxCallEntity[] currentCalls;

    public NativeMessageRingBackStartCallback(int callId, SwyxCallEntity[] currentCalls) {
        this.callId = callId;
        // Shallow copy: later changes to the caller's array don't reach this message, though the
        // entities themselves are shared.
        this.currentCalls = currentCalls.clone();
    }

    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.onRingBackStartCallbackForListener(callId, currentCalls);
    }
}
