/*
 * Mutable holder for the control data of one alerter call leg: several ids, the state, the active
 * uri, a ctype string, a phxRef string and a start value. Each is read and written through plain
 * getters and setters with no checks.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.model.alerter.AlerterCallState;

/**
 * Control data of one alerter call leg: its ids, state and active uri.
 */
public class AlerterCallControl {

    private String rcId;
    private String channelUuid;
    private String sessionId;
    /**
     * setState replaces the state as a whole; nothing here checks which state changes are allowed.
     */
    private AlerterCallState state;
    private String activeUri;
    private String ctype;
    private String phxRef;
    /**
     * A primitive, so it reads 0 until setStart is called, while every other field reads null
     * until its setter runs.
     */
    private long start;

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AlerterCallState getState() {
        return state;
    }

    public void setState(AlerterCallState state) {
        this.state = state;
    }

    public String getActiveUri() {
        return activeUri;
    }

    public void setActiveUri(String activeUri) {
        this.activeUri = activeUri;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getPhxRef() {
        return phxRef;
    }

    public void setPhxRef(String phxRef) {
        this.phxRef = phxRef;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
