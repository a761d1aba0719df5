/*
 * Mutable holder for the details kept under one AlerterCall: active URI, channel UUID, cType, the
 * phx reference pair, session id, a start value and an AlerterCallState. Each constant holds the
 * snake_case key name that matches one field, such as active_uri for activeUri and ctype for
 * cType.
 */
package io.summa.coligo.grid.model.alerter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips any JSON property this class has no member for instead of failing, so extra keys
 * in the input don't break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlerterCallMeta {

    public static final String ACTIVE_URI = "active_uri";
    public static final String CHANNEL_UUID = "channel_uuid";
    public static final String CTYPE = "ctype";
    public static final String PHX_REF = "phx_ref";
    public static final String PHX_REF_PREV = "phx_ref_prev";
    public static final String SESSION_ID = "session_id";
    public static final String START = "start";
    public static final String STATE = "state";

    private String activeUri;

    private String channelUuid;

    /**
     * The accessors for this field are named getcType and setcType. Jackson derives property names
     * from accessor names, so renaming them changes the JSON name it matches.
     */
    private String cType;
    private String phxRef;
    private String phxRefPrev;
    private String sessionId;
    /**
     * start is a primitive long, so it reads 0 when it is never set or is absent from the input.
     */
    private long start;
    private AlerterCallState state;


    public String getActiveUri() {
        return activeUri;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public String getPhxRef() {
        return phxRef;
    }

    public String getPhxRefPrev() {
        return phxRefPrev;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStart() {
        return start;
    }

    public AlerterCallState getState() {
        return state;
    }

    public String getcType() {
        return cType;
    }

    public void setActiveUri(String activeUri) {
        this.activeUri = activeUri;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public void setPhxRef(String phxRef) {
        this.phxRef = phxRef;
    }

    public void setPhxRefPrev(String phxRefPrev) {
        this.phxRefPrev = phxRefPrev;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setState(AlerterCallState state) {
        this.state = state;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}
