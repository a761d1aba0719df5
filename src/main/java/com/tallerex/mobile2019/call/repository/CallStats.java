package com.tallerex.mobile2019.call.repository;

/**
 * Ringing calls in a call list: how many there are and the id of the last one (-1 if none).
 */
public class CallStats {
    private final int incomingCallCount;
    private final int incomingCallId;

    public CallStats(int incomingCallCount, int incomingCallId) {
        this.incomingCallCount = incomingCallCount;
        this.incomingCallId = incomingCallId;
    }

    public int getIncomingCallCount() {
        return incomingCallCount;
    }

    public int getIncomingCallId() {
        return incomingCallId;
    }
}
