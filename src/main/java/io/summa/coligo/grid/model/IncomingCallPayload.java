/*
 * Holds the call id, display name, SDP, session id and user info of an incoming call, read and
 * written through plain accessors. The key constants after the fields name each value by key, and
 * their spellings differ in style, so each must be copied exactly.
 */
package io.summa.coligo.grid.model;

public class IncomingCallPayload {
    private String mCallId;
    private String mDisplayName;
    private String mSdp;
    private String mSessionId;
    private String mSipHFrom;
    private String mUserInfo;

    public String getCallId() {
        return mCallId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getSdp() {
        return mSdp;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUserInfo() {
        return mUserInfo;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setSdp(String mSdp) {
        this.mSdp = mSdp;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public void setUserInfo(String mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public final static String CALL_ID = "call_id";
    /**
     * Hyphenated, unlike the underscored keys around it.
     */
    public final static String DISPLAY_NAME = "display-name";
    public final static String FROM = "from";
    public static final String PARAMS = "params";
    public final static String SDP = "sdp";
    public final static String SESSION_ID = "session_id";
    /**
     * Written as one word, with no separator.
     */
    public final static String USER_INFO = "userinfo";
}
