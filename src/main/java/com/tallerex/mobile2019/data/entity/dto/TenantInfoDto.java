/*
 * Jackson fills this bean with a tenant's connection settings: an authentication endpoint and a
 * connector endpoint, each with its own port list, a fallback endpoint and port list for each, and
 * identifiers for the app, client, OEM, tenant and user. The class only stores values; it does not
 * pick between primary and fallback, validate ports or combine endpoints with ports. Every setter
 * assigns its argument directly, and every getter returns the stored reference.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A tenant info
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantInfoDto {

    /**
     * Every field starts as null, so a key missing from the JSON leaves its getter returning null.
     */
    @JsonProperty("AppUriId")
    private String mAppUriId = null;
    @JsonProperty("AuthenticationEndpoint")
    private String mAuthenticationEndpoint = null;
    /**
     * Holds the list as deserialized: null when the key is absent, empty when the JSON array is
     * empty. The getter hands out this same list object, so a caller's changes to it show up in
     * this DTO.
     */
    @JsonProperty("AuthenticationPorts")
    private List<Integer> mAuthenticationPorts = null;
    @JsonProperty("ClientID")
    private String mClientID = null;
    @JsonProperty("ConnectorEndpoint")
    private String mConnectorEndpoint = null;
    @JsonProperty("ConnectorPorts")
    private List<Integer> mConnectorPorts = null;
    /**
     * The fallback endpoints and ports form pairs like the primary ones; keeping the fallback
     * endpoint and the fallback port list from the same response together is up to the caller.
     */
    @JsonProperty("FallbackAuthenticationEndpoint")
    private String mFallbackAuthenticationEndpoint = null;
    @JsonProperty("FallbackAuthenticationPorts")
    private List<Integer> mFallbackAuthenticationPorts = null;
    @JsonProperty("FallbackConnectorEndpoint")
    private String mFallbackConnectorEndpoint = null;
    @JsonProperty("FallbackConnectorPorts")
    private List<Integer> mFallbackConnectorPorts = null;
    @JsonProperty("OemId")
    private String mOemId = null;
    @JsonProperty("OnlineHelpUri")
    private String mOnlineHelpUri = null;
    @JsonProperty("TenantDomain")
    private String mTenantDomain = null;
    /**
     * Boxed types let an absent ID stay null instead of defaulting to 0.
     */
    @JsonProperty("TenantId")
    private Integer mTenantId = null;
    @JsonProperty("UserId")
    private Integer mUserId = null;


    public String getAppUriId() {

        return mAppUriId;
    }

    public String getAuthenticationEndpoint() {

        return mAuthenticationEndpoint;
    }

    public List<Integer> getAuthenticationPorts() {

        return mAuthenticationPorts;
    }

    public String getClientID() {

        return mClientID;
    }

    public String getConnectorEndpoint() {

        return mConnectorEndpoint;
    }

    public List<Integer> getConnectorPorts() {

        return mConnectorPorts;
    }

    public String getFallbackAuthenticationEndpoint() {

        return mFallbackAuthenticationEndpoint;
    }

    public List<Integer> getFallbackAuthenticationPorts() {

        return mFallbackAuthenticationPorts;
    }

    public String getFallbackConnectorEndpoint() {

        return mFallbackConnectorEndpoint;
    }

    public List<Integer> getFallbackConnectorPorts() {

        return mFallbackConnectorPorts;
    }

    public String getOemId() {

        return mOemId;
    }

    public String getOnlineHelpUri() {

        return mOnlineHelpUri;
    }

    public String getTenantDomain() {

        return mTenantDomain;
    }

    public Integer getTenantId() {

        return mTenantId;
    }

    public Integer getUserId() {

        return mUserId;
    }

    public void setAppUriId(String appUriId) {

        mAppUriId = appUriId;
    }

    public void setAuthenticationEndpoint(String authenticationEndpoint) {

        mAuthenticationEndpoint = authenticationEndpoint;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are
     * visible here; passing null clears the ports.
     */
    public void setAuthenticationPorts(List<Integer> authenticationPorts) {

        mAuthenticationPorts = authenticationPorts;
    }

    public void setClientID(String clientID) {

        mClientID = clientID;
    }

    public void setConnectorEndpoint(String connectorEndpoint) {

        mConnectorEndpoint = connectorEndpoint;
    }

    public void setConnectorPorts(List<Integer> connectorPorts) {

        mConnectorPorts = connectorPorts;
    }

    public void setFallbackAuthenticationEndpoint(String fallbackAuthenticationEndpoint) {

        mFallbackAuthenticationEndpoint = fallbackAuthenticationEndpoint;
    }

    public void setFallbackAuthenticationPorts(List<Integer> fallbackAuthenticationPorts) {

        mFallbackAuthenticationPorts = fallbackAuthenticationPorts;
    }

    public void setFallbackConnectorEndpoint(String fallbackConnectorEndpoint) {

        mFallbackConnectorEndpoint = fallbackConnectorEndpoint;
    }

    public void setFallbackConnectorPorts(List<Integer> fallbackConnectorPorts) {

        mFallbackConnectorPorts = fallbackConnectorPorts;
    }

    public void setOemId(String oemId) {

        mOemId = oemId;
    }

    public void setOnlineHelpUri(String onlineHelpUri) {

        mOnlineHelpUri = onlineHelpUri;
    }

    public void setTenantDomain(String tenantDomain) {

        mTenantDomain = tenantDomain;
    }

    public void setTenantId(Integer tenantId) {

        mTenantId = tenantId;
    }

    public void setUserId(Integer userId) {

        mUserId = userId;
    }
}
