/*
 * Carries the call id, numeric code and phrase of a reject, with plain accessors and one key
 * constant per field.
 */
package io.summa.coligo.grid.model;

public class RejectCallPayload{
    private String mCallId;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int mCode;
    private String mPhrase;

    public String getCallId() {
        return mCallId;
    }

    public int getCode() {
        return mCode;
    }

    public String getPhrase() {
        return mPhrase;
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

    public final static String CALL_ID = "call_id";
    public final static String CODE = "code";
    public final static String PHRASE = "phrase";
}
