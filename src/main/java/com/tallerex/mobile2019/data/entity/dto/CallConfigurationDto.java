/*
 * Carries call settings that Jackson parses from a JSON object, binding each PascalCase key to a
 * private field through its annotation and skipping unknown keys. Every field starts null, so null
 * means the key was absent or sent as null, and callers read the values through the getters.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallConfigurationDto {
    @JsonProperty("DefaultMediaEncryptionType")
    private Integer mDefaultMediaEncryptionType = null;
    /**
     * The three Boolean flags are tri-state (null, true or false); code such as if
     * (dto.isSecondCallEnabled()) throws NullPointerException when the value is null, so compare
     * with Boolean.TRUE instead.
     */
    @JsonProperty("IsOwnNumberSuppressed")
    private Boolean mIsOwnNumberSuppressed = null;
    @JsonProperty("IsRedialImmediatelyEnabled")
    private Boolean mIsRedialImmediatelyEnabled = null;
    @JsonProperty("IsSecondCallEnabled")
    private Boolean mIsSecondCallEnabled = null;
    /**
     * The JSON key is LineKeyConfiguration but it holds an array, and each element is parsed into
     * a LineKeyConfigurationDto.
     */
    @JsonProperty("LineKeyConfiguration")
    private List<LineKeyConfigurationDto> mLineKeyConfigurations = null;
    /**
     * The wire name comes from the annotation, so renaming this field or its accessors leaves the
     * JSON key unchanged.
     */
    @JsonProperty("UserIntrusionNumbers")
    private List<String> mUserIntegerrusionNumbers = null;

    public Integer getDefaultMediaEncryptionType() {
        return this.mDefaultMediaEncryptionType;
    }

    public List<LineKeyConfigurationDto> getLineKeyConfigurations() {
        return this.mLineKeyConfigurations;
    }

    public List<String> getUserIntegerrusionNumbers() {
        return this.mUserIntegerrusionNumbers;
    }

    public Boolean isOwnNumberSuppressed() {
        return this.mIsOwnNumberSuppressed;
    }

    public Boolean isRedialImmediatelyEnabled() {
        return this.mIsRedialImmediatelyEnabled;
    }

    public Boolean isSecondCallEnabled() {
        return this.mIsSecondCallEnabled;
    }

    public void setDefaultMediaEncryptionType(Integer defaultMediaEncryptionType) {
        this.mDefaultMediaEncryptionType = defaultMediaEncryptionType;
    }

    public void setIsOwnNumberSuppressed(Boolean isOwnNumberSuppressed) {
        this.mIsOwnNumberSuppressed = isOwnNumberSuppressed;
    }

    public void setIsRedialImmediatelyEnabled(Boolean isRedialImmediatelyEnabled) {
        this.mIsRedialImmediatelyEnabled = isRedialImmediatelyEnabled;
    }

    public void setIsSecondCallEnabled(Boolean isSecondCallEnabled) {
        this.mIsSecondCallEnabled = isSecondCallEnabled;
    }

    public void setLineKeyConfiguration(List<LineKeyConfigurationDto> lineKeyConfigurations) {
        this.mLineKeyConfigurations = lineKeyConfigurations;
    }

    public void setUserIntegerrusionNumbers(List<String> userIntrusionNumbers) {
        this.mUserIntegerrusionNumbers = userIntrusionNumbers;
    }
}
