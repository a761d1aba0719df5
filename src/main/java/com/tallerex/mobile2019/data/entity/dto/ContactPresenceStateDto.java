/*
 * Holds one contact's presence details as parsed from JSON: a forwarding flag, an integer status
 * code and a display text, with unknown keys skipped.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactPresenceStateDto {

    @JsonProperty("IsForwardingEnabled")
    private Boolean isForwardingEnabled;

    @JsonProperty("Status")
    private Integer presenceStatus;

    @JsonProperty("StatusText")
    private String statusText;

    /**
     * Returns the Boolean wrapper, which is null when IsForwardingEnabled was absent, so unboxing
     * it directly can throw.
     */
    public Boolean getForwardingEnabled() {
        return isForwardingEnabled;
    }

    public Integer getPresenceStatus() {
        return presenceStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setForwardingEnabled(Boolean forwardingEnabled) {
        isForwardingEnabled = forwardingEnabled;
    }

    public void setPresenceStatus(Integer presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
