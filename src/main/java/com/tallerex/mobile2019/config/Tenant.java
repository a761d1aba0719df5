/*
 * Mutable holder for the tenant's domain, name, reseller name, site id and tenant id. Each field
 * has a plain getter and setter, and no value is checked.
 */
package com.tallerex.mobile2019.config;

/**
 * Tenant of the user, as the server sends it in the user info.
 */
public class Tenant {
    private String domainName;
    private String name;
    private String resellerName;
    /**
     * The ids are boxed Integers, so an id that was never set is null rather than 0; callers that
     * unbox one must check it first.
     */
    private Integer siteId;
    private Integer tenantId;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResellerName() {
        return resellerName;
    }

    public void setResellerName(String resellerName) {
        this.resellerName = resellerName;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // resellerName does not appear in this text; every other field does, and a null field
        // prints as "null".
        return "Tenant{domainName=" + domainName + ", name=" + name + ", siteId=" + siteId + ", tenantId=" + tenantId + "}";
    }
}
