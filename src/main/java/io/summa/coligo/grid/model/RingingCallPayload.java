/*
 * Holds a call id and a session id, with plain accessors and a key constant for each.
 */
package io.summa.coligo.grid.model;

public class RingingCallPayload{
    private String mCallId;
    private String mSessionId;

    public String getCallId() {
        return mCallId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public final static String CALL_ID = "call_id";
    public final static String SESSION_ID = "session_id";
}
