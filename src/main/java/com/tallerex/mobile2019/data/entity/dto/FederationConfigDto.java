/*
 * Reads federation settings from JSON into private fields that have no setters; Jackson fills them
 * through the field annotations.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FederationConfigDto {

    /**
     * Primitive booleans start false, so an absent key reads as false, and by default Jackson also
     * maps a JSON null for a primitive to false.
     */
    @JsonProperty("FederationEnabled")
    private boolean federationEnabled = false;

    @JsonProperty("TenantDomain")
    private String tenantDomain = null;

    @JsonProperty("Confirmed")
    private boolean confirmed = false;

    @JsonProperty("OperatorTenant")
    private boolean operatorTenant = false;

    public String getTenantDomain() {
        return tenantDomain;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isFederationEnabled() {
        return federationEnabled;
    }

    public boolean isOperatorTenant() {
        return operatorTenant;
    }
}
