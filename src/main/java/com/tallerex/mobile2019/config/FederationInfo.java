/*
 * Carries a tenant's federation flags and domain, filled in through setters. Only the confirmed
 * flag can be read back; the enabled flag, the domain and the operator-tenant flag appear only in
 * toString.
 */
package com.tallerex.mobile2019.config;

/**
 * federation settings of the tenant
 */
public class FederationInfo {

    private boolean federationEnabled;
    private String tenantDomain;
    private boolean confirmed;
    private boolean operatorTenant;

    public FederationInfo() {
    }

    public void setFederationEnabled(boolean federationEnabled) {
        this.federationEnabled = federationEnabled;
    }

    /**
     * Getter for property 'confirmed'.
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setTenantDomain(String value) {
        this.tenantDomain = value;
    }

    public void setOperatorTenant(boolean value) {
        this.operatorTenant = value;
    }

    @Override
    public String toString() {
        // Joins the fields as comma-separated "name - value" pairs; a fresh object with only
        // federation enabled prints "federationEnabled - true, confirmed - false, tenantDomain -
        // null, operatorTenant - false".
        return "federationEnabled - " + this.federationEnabled
                + ", confirmed - " + this.confirmed
                + ", tenantDomain - " + this.tenantDomain
                + ", operatorTenant - " + this.operatorTenant;
    }
}
