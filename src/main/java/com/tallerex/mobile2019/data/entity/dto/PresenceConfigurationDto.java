/*
 * Holds a user's presence settings read from JSON: away and appointment texts, their expiry values
 * kept as unparsed strings, do-not-disturb and away flags, and a login device type code. Jackson
 * fills the fields by the capitalised keys and skips unknown ones. The accessors read and replace
 * fields directly, and toString prints every field for logging.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PresenceConfigurationDto {

    @JsonProperty("AppointmentExpiration")
    private String mAppointmentExpiration = null;

    @JsonProperty("AppointmentText")
    private String mAppointmentText = null;

    @JsonProperty("AwayText")
    private String mAwayText = null;

    /**
     * Boolean wrapper rather than boolean, so an absent DoNotDisturb key leaves null, which is
     * distinct from false.
     */
    @JsonProperty("DoNotDisturb")
    private Boolean mDoNotDisturb = null;

    @JsonProperty("Expiration")
    private String mExpiration = null;

    @JsonProperty("IsAway")
    private Boolean mIsAway = null;

    @JsonProperty("LoginDeviceType")
    private Integer mLoginDeviceType = null;

    public String getAppointmentExpiration() {
        return this.mAppointmentExpiration;
    }

    public String getAppointmentText() {
        return this.mAppointmentText;
    }

    public String getAwayText() {
        return this.mAwayText;
    }

    /**
     * Returns the wrapper as stored, so unboxing it in a condition throws NullPointerException
     * when the key was absent.
     */
    public Boolean isDoNotDisturb() {
        return this.mDoNotDisturb;
    }

    public String getExpiration() {
        return this.mExpiration;
    }

    /**
     * The same null rule as isDoNotDisturb applies to the away flag.
     */
    public Boolean isIsAway() {
        return this.mIsAway;
    }

    public Integer getLoginDeviceType() {
        return this.mLoginDeviceType;
    }

    public void setAppointmentExpiration(String appointmentExpiration) {
        this.mAppointmentExpiration = appointmentExpiration;
    }

    public void setAppointmentText(String appointmentText) {
        this.mAppointmentText = appointmentText;
    }

    public void setAwayText(String awayText) {
        this.mAwayText = awayText;
    }

    public void setDoNotDisturb(Boolean doNotDisturb) {
        this.mDoNotDisturb = doNotDisturb;
    }

    public void setExpiration(String expiration) {
        this.mExpiration = expiration;
    }

    public void setIsAway(Boolean isAway) {
        this.mIsAway = isAway;
    }

    public void setLoginDeviceType(Integer loginDeviceType) {
        this.mLoginDeviceType = loginDeviceType;
    }

    /**
     * String values are wrapped in single quotes, and null fields print as the word null.
     */
    public String toString() {
        return "PresenceConfigurationDto{" +
                "mAppointmentExpiration='" + mAppointmentExpiration + '\'' +
                ", mAppointmentText='" + mAppointmentText + '\'' +
                ", mAwayText='" + mAwayText + '\'' +
                ", mDoNotDisturb=" + mDoNotDisturb +
                ", mExpiration='" + mExpiration + '\'' +
                ", mIsAway=" + mIsAway +
                ", mLoginDeviceType=" + mLoginDeviceType +
                '}';
    }
}
