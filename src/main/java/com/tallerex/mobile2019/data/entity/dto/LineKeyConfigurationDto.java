/*
 * Describes one line key parsed from JSON: its id, index and label, incoming and outgoing
 * extension strings, and Boolean flags for disabled, default, hidden dial number, outgoing calls
 * allowed and wrap-up time, plus a wrap-up timeout. Every field starts null and unknown keys are
 * skipped, so null means the value was not sent. Elements of the call configuration's line key
 * list are parsed into this type.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LineKeyConfigurationDto {
    @JsonProperty("Disabled")
    private Boolean mDisabled = null;
    @JsonProperty("ExtensionOutgoing")
    private String mExtensionOutgoing = null;
    @JsonProperty("ExtensionsIncomming")
    private String mExtensionsIncomming = null;
    @JsonProperty("Index")
    private Integer mIndex = null;
    /**
     * The five Boolean flags are tri-state, so read them with Boolean.TRUE.equals(...) to have a
     * missing key count as false instead of throwing on unboxing.
     */
    @JsonProperty("IsDefault")
    private Boolean mIsDefault = null;
    @JsonProperty("IsDialNumberHidden")
    private Boolean mIsDialNumberHidden = null;
    @JsonProperty("IsOutgoingCallAllowed")
    private Boolean mIsOutgoingCallAllowed = null;
    /**
     * IsWrapUpTimeEnabled goes with WrapUpTimeout, and either one may be null regardless of the
     * other.
     */
    @JsonProperty("IsWrapUpTimeEnabled")
    private Boolean mIsWrapUpTimeEnabled = null;
    @JsonProperty("Label")
    private String mLabel = null;
    @JsonProperty("LineKeyConfigurationId")
    private Integer mLineKeyConfigurationId = null;
    @JsonProperty("WrapUpTimeout")
    private Integer mWrapUpTimeout = null;

    public String getExtensionOutgoing() {
        return this.mExtensionOutgoing;
    }

    public String getExtensionsIncomming() {
        return this.mExtensionsIncomming;
    }

    /**
     * Returns the index as sent, or null when the key is absent; no range is enforced here.
     */
    public Integer getIndex() {
        return this.mIndex;
    }

    public String getLabel() {
        return this.mLabel;
    }

    public Integer getLineKeyConfigurationId() {
        return this.mLineKeyConfigurationId;
    }

    public Integer getWrapUpTimeout() {
        return this.mWrapUpTimeout;
    }

    public Boolean isDefault() {
        return this.mIsDefault;
    }

    public Boolean isDialNumberHidden() {
        return this.mIsDialNumberHidden;
    }

    public Boolean isDisabled() {
        return this.mDisabled;
    }

    public Boolean isOutgoingCallAllowed() {
        return this.mIsOutgoingCallAllowed;
    }

    public Boolean isWrapUpTimeEnabled() {
        return this.mIsWrapUpTimeEnabled;
    }

    public void setDisabled(Boolean disabled) {
        this.mDisabled = disabled;
    }

    public void setExtensionOutgoing(String extensionOutgoing) {
        this.mExtensionOutgoing = extensionOutgoing;
    }

    public void setExtensionsIncomming(String extensionsIncomming) {
        this.mExtensionsIncomming = extensionsIncomming;
    }

    public void setIndex(Integer index) {
        this.mIndex = index;
    }

    public void setIsDefault(Boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    public void setIsDialNumberHidden(Boolean isDialNumberHidden) {
        this.mIsDialNumberHidden = isDialNumberHidden;
    }

    public void setIsOutgoingCallAllowed(Boolean isOutgoingCallAllowed) {
        this.mIsOutgoingCallAllowed = isOutgoingCallAllowed;
    }

    public void setIsWrapUpTimeEnabled(Boolean isWrapUpTimeEnabled) {
        this.mIsWrapUpTimeEnabled = isWrapUpTimeEnabled;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * Takes a primitive int, unlike the Integer getter, so a caller copying in a nullable Integer
     * must check it for null first or unboxing throws a NullPointerException.
     */
    public void setLineKeyConfigurationId(int lineKeyConfigurationId) {
        this.mLineKeyConfigurationId = lineKeyConfigurationId;
    }

    public void setWrapUpTimeout(Integer wrapUpTimeout) {
        this.mWrapUpTimeout = wrapUpTimeout;
    }
}
