/*
 * Describes one forwarding mode as a target number, an integer state code and an integer timeout;
 * getters are hidden from Jackson auto-detection, so output uses the annotated keys.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardingModeDto {
    @JsonProperty("Number")
    private String mNumber = null;
    @JsonProperty("State")
    private Integer mState = null;
    /**
     * Null until set, so a caller that needs an int must check for null first.
     */
    @JsonProperty("Timeout")
    private Integer mTimeout = null;

    public String getNumber() {
        return this.mNumber;
    }

    public Integer getState() {
        return this.mState;
    }

    public Integer getTimeout() {
        return this.mTimeout;
    }

    /**
     * Returns this so calls can chain; for example, new
     * ForwardingModeDto().setNumber(n).setState(s).setTimeout(t) fills all three fields in one
     * expression.
     */
    public ForwardingModeDto setNumber(String number) {
        this.mNumber = number;
        return this;
    }

    public ForwardingModeDto setState(Integer state) {
        this.mState = state;
        return this;
    }

    public ForwardingModeDto setTimeout(Integer timeout) {
        this.mTimeout = timeout;
        return this;
    }
}
