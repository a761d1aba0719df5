package io.summa.coligo.grid.model;

/**
 * Payload of a hold/unhold event: the call it concerns.
 */
public class HoldCallPayload {

    private String callId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
