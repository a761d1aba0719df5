/*
 * Holds a call id, ICE, SDP and a signal string, with plain accessors. The four field key
 * constants are followed by three SIGNAL_ constants that give values for the signal field.
 */
package io.summa.coligo.grid.model;

public class MediaPayload {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    String mCallId;
    String mIce;
    String mSdp;
    String mSignal;

    public String getCallId() {
        return mCallId;
    }

    public String getIce() {
        return mIce;
    }

    public String getSdp() {
        return mSdp;
    }

    public String getSignal() {
        return mSignal;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public void setIce(String mIce) {
        this.mIce = mIce;
    }

    public void setSdp(String mSdp) {
        this.mSdp = mSdp;
    }

    public void setSignal(String mSignal) {
        this.mSignal = mSignal;
    }

    public final static String CALL_ID = "call_id";
    public final static String ICE = "ice";
    public final static String SDP = "sdp";
    public final static String SIGNAL = "signal";

    /**
     * Values for the signal field, not key names; nothing here stops the signal from holding any
     * other string.
     */
    public final static String SIGNAL_BRIDGE = "bridge";
    public final static String SIGNAL_SDP_ANSWER = "sdp-answer";
    public final static String SIGNAL_SDP_OFFER = "sdp-offer";
}
