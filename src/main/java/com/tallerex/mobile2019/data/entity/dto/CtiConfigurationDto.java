/*
 * Carries parsed CTI settings: the controlled number and two Boolean flags, each bound by its
 * annotated JSON key and null until set.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CtiConfigurationDto {
    @JsonProperty("ControlledNumber")
    private String mControlledNumber = null;
    @JsonProperty("IsDeliveryTo3pccEnabled")
    private Boolean mIsDeliveryTo3pccEnabled = null;
    @JsonProperty("UseAsSystemPhone")
    private Boolean mUseAsSystemPhone = null;

    public String getControlledNumber() {
        return this.mControlledNumber;
    }

    /**
     * Returns a Boolean rather than a boolean, so null means the key was missing; test with
     * Boolean.TRUE.equals(...) to treat null as false.
     */
    public Boolean isDeliveryTo3pccEnabled() {
        return this.mIsDeliveryTo3pccEnabled;
    }

    public Boolean isUseAsSystemPhone() {
        return this.mUseAsSystemPhone;
    }

    public void setControlledNumber(String controlledNumber) {
        this.mControlledNumber = controlledNumber;
    }

    /**
     * The wire key comes from the field annotation, not from this setter's name.
     */
    public void setIsDeliveryTo3pccEnabled(Boolean isDeliveryTo3pccEnabled) {
        this.mIsDeliveryTo3pccEnabled = isDeliveryTo3pccEnabled;
    }

    public void setUseAsSystemPhone(Boolean useAsSystemPhone) {
        this.mUseAsSystemPhone = useAsSystemPhone;
    }
}
