/*
 * Holds a native error text and a numeric value and passes both unchanged to the error callback
 * when processed.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.sip.NativeCalls;

@SuppressWarnings("WeakerAccess")
public class NativeMessageError implements NativeMessage {
    private final String message;
    private final int value;

    public NativeMessageError(String message, int value) {
        this.message = message;
        this.value = value;
    }
    @Override
    public void process(NativeCalls.SipCallbacks sipCallbacks) {
        sipCallbacks.error(message, value);
    }
}
