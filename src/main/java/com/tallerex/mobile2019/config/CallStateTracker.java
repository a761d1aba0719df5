package com.tallerex.mobile2019.config;

import android.util.SparseArray;

/**
 * Keeps one state per call id, plus a current state that follows the most recently added call.
 */
public class CallStateTracker {

    public CallState2 currentState;
    public SparseArray<CallState2> callStatesById = new SparseArray<>();
    public CallStateTracker(CallState2 state) {
        currentState = state;
    }

    public void setIncomingCall(int callId) {
        callStatesById.put(callId, CallState2.INCOMING_CALL);
        this.currentState = CallState2.INCOMING_CALL;
    }

    public void setOutgoingCall(int callId) {
        callStatesById.put(callId, CallState2.OUTGOING_CALL);
        this.currentState = CallState2.OUTGOING_CALL;
    }

    public CallState2 getCurrentState() {
        return currentState;
    }

    /**
     * Unknown ids give NOT_IN_CALL.
     */
    public CallState2 getStateFor(int callId) {
        return callStatesById.get(callId, CallState2.NOT_IN_CALL);
    }

    /**
     * Removing an unknown id does nothing. currentState returns to NOT_IN_CALL only once no ids
     * remain; otherwise it keeps the last value set.
     */
    public void endCall(int callId) {
        callStatesById.remove(callId);
        if (callStatesById.size() == 0) {
            this.currentState = CallState2.NOT_IN_CALL;
        }
    }
}
