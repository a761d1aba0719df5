/*
 * Tracks calls by integer id in a SparseArray and keeps one overall state beside it. Registering
 * an incoming or outgoing call records it under its id and makes that kind the current state.
 * Lookups for ids not tracked yield NOT_IN_CALL.
 */
package com.tallerex.mobile2019.config;

import android.util.SparseArray;

public class CallStateTracker {

    public CallState currentState;
    public SparseArray<CallState> callStatesById = new SparseArray<>();
    public CallStateTracker(CallState state) {
        currentState = state;
    }

    public void setIncomingCall(int callId) {
        callStatesById.put(callId, CallState.INCOMING_CALL);
        this.currentState = CallState.INCOMING_CALL;
    }

    public void setOutgoingCall(int callId) {
        callStatesById.put(callId, CallState.OUTGOING_CALL);
        this.currentState = CallState.OUTGOING_CALL;
    }

    public CallState getCurrentState() {
        return currentState;
    }

    public CallState getStateFor(int callId) {
        return callStatesById.get(callId, CallState.NOT_IN_CALL);
    }

    public void endCall(int callId) {
        callStatesById.remove(callId);
        // The overall state drops to NOT_IN_CALL only after the last tracked call ends; while
        // other calls remain, it stays as it was.
        if (callStatesById.size() == 0) {
            this.currentState = CallState.NOT_IN_CALL;
        }
    }
}
