/*
 * Holds only a call id, with no call snapshot, and forwards it to the hang-up tone listener
 * callback when processed.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.sip.NativeCalls;

public class NativeMessageRingHangupStartCallback implements NativeMessage {
    private final int callId;

    public NativeMessageRingHangupStartCallback(int callId) {
        this.callId = callId;
    }
    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.onRingHangupStartCallbackForListener(callId);
    }
}
