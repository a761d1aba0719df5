/*
 * Holds a SIP register id and a preshared key parsed from JSON, with the key arriving as a list of
 * integers. Both start null and are only read and replaced through the accessors.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SipRegisterTokenDto {

    private static final String TAG = SipRegisterTokenDto.class.getSimpleName();

    /**
     * Kept exactly as the JSON list gives it, with no conversion to bytes here.
     */
    @JsonProperty("PresharedKey")
    private List<Integer> PresharedKey = null;

    @JsonProperty("SipRegisterId")
    private String SipRegisterId = null;

    public List<Integer> getPresharedKey() {
        return PresharedKey;
    }

    public String getSipRegisterId() {
        return SipRegisterId;
    }

    public void setPresharedKey(List<Integer> presharedKey) {
        PresharedKey = presharedKey;
    }

    public void setSipRegisterId(String sipRegisterId) {
        SipRegisterId = sipRegisterId;
    }
}
