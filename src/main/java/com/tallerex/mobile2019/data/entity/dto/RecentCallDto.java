/*
 * Represents one entry of a recent-calls list as received in JSON: the call id, the names and
 * numbers of the called, calling and connected parties, start and end times, an optional file
 * reference with its size, the owning tenant and user, and who viewed it and when. Jackson binds
 * each capitalised key to its field and ignores unknown keys. The class adds no logic beyond plain
 * accessors.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentCallDto {

    @JsonProperty("CallId")
    private Integer mCallId = null;

    @JsonProperty("CalledName")
    private String mCalledName = null;

    @JsonProperty("CalledNumber")
    private String mCalledNumber = null;

    @JsonProperty("CallingName")
    private String mCallingName = null;

    @JsonProperty("CallingNumber")
    private String mCallingNumber = null;

    @JsonProperty("ConnectedName")
    private String mConnectedName = null;

    @JsonProperty("ConnectedNumber")
    private String mConnectedNumber = null;

    /**
     * Starts at -1 instead of null, so the getter returns -1 when the Direction key is missing. A
     * JSON null still overwrites it with null, so callers cannot rely on it never being null.
     */
    @JsonProperty("Direction")
    private Integer mDirection = -1;

    /**
     * Times are kept as the raw strings from the JSON, and nothing here parses them.
     */
    @JsonProperty("EndTime")
    private String mEndTime = null;

    /**
     * FileSize and FileUri stay null when the JSON carries no file information for the call.
     */
    @JsonProperty("FileSize")
    private Integer mFileSize = null;

    @JsonProperty("FileUri")
    private String mFileUri = null;

    @JsonProperty("StartTime")
    private String mStartTime = null;

    /**
     * The same -1 default as mDirection applies to State when the key is absent.
     */
    @JsonProperty("State")
    private Integer mState = -1;

    /**
     * Bound to the key spelled exactly TennantId. Because unknown keys are ignored, any other
     * spelling of that key is dropped silently and this field stays null.
     */
    @JsonProperty("TennantId")
    private Integer mTenantId = null;

    @JsonProperty("Type")
    private Integer mType = null;

    @JsonProperty("UserId")
    private Integer mUserId = null;

    /**
     * ViewedAt and ViewedBy stay null until the JSON carries them.
     */
    @JsonProperty("ViewedAt")
    private String mViewedAt = null;

    @JsonProperty("ViewedBy")
    private String mViewedBy = null;

    public Integer getCallId() {
        return mCallId;
    }

    public String getCalledName() {
        return mCalledName;
    }

    public String getCalledNumber() {
        return mCalledNumber;
    }

    public String getCallingName() {
        return mCallingName;
    }

    public String getCallingNumber() {
        return mCallingNumber;
    }

    public String getConnectedName() {
        return mConnectedName;
    }

    public String getConnectedNumber() {
        return mConnectedNumber;
    }

    public Integer getDirection() {
        return mDirection;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public Integer getFileSize() {
        return mFileSize;
    }

    public String getFileUri() {
        return mFileUri;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public Integer getState() {
        return mState;
    }

    public Integer getTenantId() {
        return mTenantId;
    }

    public Integer getType() {
        return mType;
    }

    public Integer getUserId() {
        return mUserId;
    }

    public String getViewedAt() {
        return mViewedAt;
    }

    public String getViewedBy() {
        return mViewedBy;
    }

    public void setCallId(Integer callId) {
        mCallId = callId;
    }

    public void setCalledName(String calledName) {
        mCalledName = calledName;
    }

    public void setCalledNumber(String calledNumber) {
        mCalledNumber = calledNumber;
    }

    public void setCallingName(String callingName) {
        mCallingName = callingName;
    }

    public void setCallingNumber(String callingNumber) {
        mCallingNumber = callingNumber;
    }

    public void setConnectedName(String connectedName) {
        mConnectedName = connectedName;
    }

    public void setConnectedNumber(String connectedNumber) {
        mConnectedNumber = connectedNumber;
    }

    public void setDirection(Integer direction) {
        mDirection = direction;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setFileSize(Integer fileSize) {
        mFileSize = fileSize;
    }

    public void setFileUri(String fileUri) {
        mFileUri = fileUri;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setState(Integer state) {
        mState = state;
    }

    public void setTenantId(Integer tenantId) {
        mTenantId = tenantId;
    }

    public void setType(Integer type) {
        mType = type;
    }

    public void setUserId(Integer userId) {
        mUserId = userId;
    }

    public void setViewedAt(String viewedAt) {
        mViewedAt = viewedAt;
    }

    public void setViewedBy(String viewedBy) {
        mViewedBy = viewedBy;
    }
}
