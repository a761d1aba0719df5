/*
 * Holds one call's state strings, id, remote info and conference flag, and derives two composite
 * checks from the call state and media state. Jackson can bind it while ignoring unknown JSON
 * properties. The no-argument constructor keeps the field defaults, while the six-argument
 * constructor sets every field at once.
 */
package com.tallerex.mobile2019.data.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Intended to represent the call information of interest
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxCallEntity {

    /**
     * Starts at -1 until setPjsipCallId or the full constructor sets it.
     */
    private int mCallID = -1;
    private String mCallState = null;
    private String mMediaState = null;
    private String mRemoteInfo = null;
    private String mCallStateText = null;
    private boolean mInConference = false;

    public SwyxCallEntity() {
    }

    public int getCallId() {
        return mCallID;
    }

    public String getCallMediaState() {
        return mMediaState;
    }

    public String getCallState() {
        return mCallState;
    }

    public String getCallStateText() {
        return mCallStateText;
    }

    public String getRemoteInfo() {
        return mRemoteInfo;
    }

    public boolean isConfirmedAndActive() {
        // The constant is the receiver, so a null state yields false instead of an exception;
        // matching ignores case, so "confirmed" also counts.
        boolean stateOk = "CONFIRMED".equalsIgnoreCase(getCallState());
        // With state CONFIRMED and media PJSUA_CALL_MEDIA_ACTIVE this returns true; the same state
        // with PJSUA_CALL_MEDIA_LOCAL_HOLD returns false.
        boolean activeOk = "PJSUA_CALL_MEDIA_ACTIVE".equalsIgnoreCase(getCallMediaState());
        return stateOk && activeOk;
    }

    public boolean isConfirmedAndOnHoldOrNone() {
        boolean stateOk = "CONFIRMED".equalsIgnoreCase(getCallState());
        boolean onHoldOk = "PJSUA_CALL_MEDIA_LOCAL_HOLD".equalsIgnoreCase(getCallMediaState());
        boolean noneOk = "PJSUA_CALL_MEDIA_NONE".equalsIgnoreCase(getCallMediaState());
        // True for a confirmed call whose media is on local hold or none; a null media state fails
        // both tests and returns false.
        return stateOk && (onHoldOk || noneOk);
    }

    public boolean isInConference() {
        return mInConference;
    }

    public void setCallMediaState(String mediaState) {
        this.mMediaState = mediaState;
    }

    public void setCallState(String callState) {
        this.mCallState = callState;
    }

    public void setCallStateText(String callStateText) {
        this.mCallStateText = callStateText;
    }

    public void setInConference(boolean inConference) {
        this.mInConference = inConference;
    }

    /**
     * This is the setter for the id that getCallId returns, under a different name.
     */
    public void setPjsipCallId(int pjsipCallID) {
        this.mCallID = pjsipCallID;
    }

    public void setRemoteInfo(String remoteInfo) {
        this.mRemoteInfo = remoteInfo;
    }

    @Override
    public String toString() {
        return "SwyxCallEntity{" +
            "mCallID=" + mCallID +
            ", mCallState='" + mCallState + '\'' +
            ", mMediaState='" + mMediaState + '\'' +
            ", mRemoteInfo='" + mRemoteInfo + '\'' +
            ", mCallStateText='" + mCallStateText + '\'' +
            ", mInConference=" + mInConference +
            '}';
    }

    public SwyxCallEntity(int mCallID, String mCallState, String mMediaState, String mRemoteInfo, String mCallStateText, boolean mInConference) {
        this.mCallID = mCallID;
        this.mCallState = mCallState;
        this.mMediaState = mMediaState;
        this.mRemoteInfo = mRemoteInfo;
        this.mCallStateText = mCallStateText;
        this.mInConference = mInConference;
    }
}
