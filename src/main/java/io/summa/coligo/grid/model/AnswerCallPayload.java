/*
 * Holds the fields of a call answer: call id, numeric code, phrase, endpoint config, provision and
 * SDP. Each is set and read through plain accessors that do no checks. The string constants at the
 * end give one key name per field, so code that reads or writes these values by key can use them
 * instead of literals.
 */
package io.summa.coligo.grid.model;

public class AnswerCallPayload {
    private String mCallId;
    /**
     * A primitive int, so an answer whose code was never set reports 0 rather than null.
     */
    private int mCode;
    private String mPhrase;
    private String mPrivEndpointCfg;
    private String mProvision;
    private String mSdp;

    public String getCallId() {
        return mCallId;
    }

    public int getCode() {
        return mCode;
    }

    public String getPhrase() {
        return mPhrase;
    }

    public String getPrivEndpointCfg() {
        return mPrivEndpointCfg;
    }

    public String getProvision() {
        return mProvision;
    }

    public String getSdp() {
        return mSdp;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setPhrase(String mPhrase) {
        this.mPhrase = mPhrase;
    }

    public void setPrivEndpointCfg(String mPrivEndpointCfg) {
        this.mPrivEndpointCfg = mPrivEndpointCfg;
    }

    public void setProvision(String mProvision) {
        this.mProvision = mProvision;
    }

    public void setSdp(String mSdp) {
        this.mSdp = mSdp;
    }

    public final static String CALL_ID = "call_id";
    public final static String CODE = "code";
    public final static String PHRASE = "phrase";
    /**
     * The only key here with a prefix and a colon; it must be matched exactly, colon included.
     */
    public final static String PRIV_ENDPOINT_CFG = "priv:endpoint_cfg";
    public final static String PROVISION = "provision";
    public final static String SDP = "sdp";
}
