/*
 * Queued native SIP event that replays itself onto the given callbacks.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.data.sip.NativeCalls;

public interface NativeMessage {
    void process(NativeCalls.SipCallbacks sipCallbacks);
}
