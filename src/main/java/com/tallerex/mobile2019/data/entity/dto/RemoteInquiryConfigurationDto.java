/*
 * Carries remote-inquiry settings from JSON: whether the feature is enabled, the PIN text, and
 * flags for whether a PIN is set and used. All four values stay null when their keys are absent.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteInquiryConfigurationDto {

    @JsonProperty("Enabled")
    private Boolean mEnabled = null;

    @JsonProperty("PIN")
    private String mPIN = null;

    @JsonProperty("PinSet")
    private Boolean mPinSet = null;

    @JsonProperty("UsePin")
    private Boolean mUsePin = null;

    public String getPIN() {
        return mPIN;
    }

    public Boolean getPinSet() {
        return mPinSet;
    }

    public Boolean getUsePin() {
        return mUsePin;
    }

    /**
     * Returns the Boolean wrapper, so null means Enabled was absent rather than false.
     */
    public Boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(Boolean enabled) {
        mEnabled = enabled;
    }

    public void setPIN(String PIN) {
        mPIN = PIN;
    }

    public void setPinSet(Boolean pinSet) {
        mPinSet = pinSet;
    }

    public void setUsePin(Boolean usePin) {
        mUsePin = usePin;
    }
}
