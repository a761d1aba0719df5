package com.tallerex.mobile2019.config;

import java.util.List;

/**
 * tenant connection information
 */
public class TenantInfo {

    /**
     * The ID of the app pulished in the AppUri
     */
    private String appUriId = null;
    /**
     * The base endpoint address of the server for the authentication requests.
     * External or Local Address
     * Name of the server which handles the authentication requests
     */
    private String authenticationEndpoint = null;
    /**
     * A list of port numbers that the server must be reachable on for authentication requests.
     */
    private List<Integer> authenticationPorts = null;
    /**
     * The client ID, which is received from AppUri, after the App was registered there
     */
    private String clientId = null;
    /**
     * The endpoint for the connector server which controls Connector Service and Remoting Mechanism
     * External or Local URL
     * Host Address which to connect the TCP Clients - The host address for the connectors for clients to connect with the Connector Server via TCP connection
     */
    private String connectorEndpoint = null;
    /**
     * A list of port numbers that the connector server must be reachable on.
     * Ports which the clients connect with the Connector Server via TCP connection
     */
    private List<Integer> connectorPorts = null;
    /**
     * The base endpoint address of the fallback server for the authentication requests if the primary and the secondary servers do not work
     * Address of the fall back endpoint
     */
    private String fallbackAuthenticationEndpoint = null;
    /**
     * A list of port numbers that the fallback server must be reachable on for authentication requests.
     * A list of port numbers of the fallback endpoint
     */
    private List<Integer> fallbackAuthenticationPorts = null;
    /**
     * The address for the fall back connectors for clients to connect with the Connector Server via TCP connection
     */
    private String fallbackConnectorEndpoint = null;
    /**
     * Ports which the clients connect with the Connector Server via TCP connection
     */
    private List<Integer> fallbackConnectorPorts = null;
    /**
     * Internal tenant ID of the tenant, which is used to build the user account (user@tenant)
     */
    private String oemId = null;
    /**
     * URL for the online help
     */
    private String onlineHelpUri = null;
    /**
     * The tenant domain, which the user will signs in to, is the first part of the full username email@tenantdomain
     * Tenant name
     */
    private String tenantDomain = null;
    /**
     * The tenant ID, which is appended to the user name to build the full user name for the sign in, name@50.5555
     */
    private Integer tenantId = null;

    /**
     * The User ID, which can be appended to the user name to build the full user name for the sign in, name@1111.5555
     * Variable for internal user ID
     */
    private Integer userId = null;

    /**
     * All fields start null, and no setter validates, so any endpoint or port list may be absent.
     */
    public TenantInfo() {
    }

    /**
     * @param appUriId - The ID of the app pulished in the AppUri
     */
    public void setAppUriId(String appUriId) {
        this.appUriId = appUriId;
    }

    /**
     * @param authenticationEndpoint - The base endpoint address of the server for the authentication requests
     */
    public void setAuthenticationEndpoint(String authenticationEndpoint) {
        this.authenticationEndpoint = authenticationEndpoint;
    }

    /**
     * Port lists are stored by reference, so later changes by the caller show up here.
     */
    public void setAuthenticationPorts(List<Integer> authenticationPorts) {
        this.authenticationPorts = authenticationPorts;
    }

    /**
     * @param clientId - The client ID, which is received from AppUri, after the App was registered there
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @param connectorEndpoint - The endpoint for the connector server which controls Connector Service and Remoting Mechanism
     */
    public void setConnectorEndpoint(String connectorEndpoint) {
        this.connectorEndpoint = connectorEndpoint;
    }

    /**
     * Getter for property 'connectorPorts'.
     */
    public List<Integer> getConnectorPorts() {
        // Returns the stored list itself, or null if never set.
        return connectorPorts;
    }

    public void setConnectorPorts(List<Integer> connectorPorts) {
        this.connectorPorts = connectorPorts;
    }

    /**
     * Fallback endpoints and fallback port lists are set separately, and nothing here ties one to
     * the other.
     */
    public void setFallbackAuthenticationEndpoint(String fallbackAuthenticationEndpoint) {
        this.fallbackAuthenticationEndpoint = fallbackAuthenticationEndpoint;
    }

    public void setFallbackAuthenticationPorts(List<Integer> fallbackAuthenticationPorts) {
        this.fallbackAuthenticationPorts = fallbackAuthenticationPorts;
    }

    public void setFallbackConnectorEndpoint(String fallbackConnectorEndpoint) {
        this.fallbackConnectorEndpoint = fallbackConnectorEndpoint;
    }

    public void setFallbackConnectorPorts(List<Integer> fallbackConnectorPorts) {
        this.fallbackConnectorPorts = fallbackConnectorPorts;
    }
    /**
     * Getter for property 'oemId'.
     */
    public String getOemId() {
        // Returns null until setOemId is called.
        return oemId;
    }

    /**
     * @param oemId - Internal tenant ID of the tenant, which is used to build the user account (user@tenant)
     */
    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    /**
     * onlineHelpUri has no getter and appears only in toString.
     */
    public void setOnlineHelpUri(String onlineHelpUri) {
        this.onlineHelpUri = onlineHelpUri;
    }

    /**
     * Getter for property 'tenantDomain'.
     */
    public String getTenantDomain() {
        return tenantDomain;
    }

    /**
     * @param tenantDomain - The tenant domain, which the user will sign in to, is the first part of the full username email@tenantdomain
     */
    public void setTenantDomain(String tenantDomain) {
        // Stored as given, with no trimming or case change.
        this.tenantDomain = tenantDomain;
    }

    /**
     * Getter for property 'tenantId'.
     */
    public Integer getTenantId() {
        // Boxed value that is null until set, so unboxing it directly can throw.
        return tenantId;
    }

    /**
     * @param tenantId - The tenant ID, which is appended to the user name to build the full user name for the sign in, name@50.5555
     */
    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * userId has no getter and is read back only through toString.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field, including clientId and all endpoints; the m-prefixed labels differ
        // from the field names.
        return "TenantInfo{" +
                "mAppUriId='" + appUriId + '\'' +
                ", mAuthenticationEndpoint='" + authenticationEndpoint + '\'' +
                ", mAuthenticationPorts=" + authenticationPorts +
                ", mClientID='" + clientId + '\'' +
                ", mConnectorEndpoint='" + connectorEndpoint + '\'' +
                ", mConnectorPorts=" + connectorPorts +
                ", mFallbackAuthenticationEndpoint='" + fallbackAuthenticationEndpoint + '\'' +
                ", mFallbackAuthenticationPorts=" + fallbackAuthenticationPorts +
                ", mFallbackConnectorEndpoint='" + fallbackConnectorEndpoint + '\'' +
                ", mFallbackConnectorPorts=" + fallbackConnectorPorts +
                ", mOemId='" + oemId + '\'' +
                ", mOnlineHelpUri='" + onlineHelpUri + '\'' +
                ", mTenantDomain='" + tenantDomain + '\'' +
                ", mTenantId=" + tenantId +
                ", mUserId=" + userId +
                '}';
    }
}
