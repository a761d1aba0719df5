/*
 * Jackson fills this plain bean from a JSON tenant object with domain, name, reseller name, site
 * ID and tenant ID. Each getter returns exactly what was deserialized or set, with no defaults or
 * checks. Missing keys leave fields null.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unrecognized keys in the tenant JSON are dropped, so new server fields don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantDto {


    @JsonProperty("DomainName")
    private String mDomainName = null;
    @JsonProperty("Name")
    private String mName = null;
    @JsonProperty("ResellerName")
    private String mResellerName = null;
    /**
     * Boxed Integer types let an absent key stay null, which a caller can tell apart from an
     * actual 0.
     */
    @JsonProperty("SiteId")
    private Integer mSiteId = null;
    @JsonProperty("TenantId")
    private Integer mTenantId = null;


    public String getDomainName() {

        return mDomainName;
    }

    public String getName() {

        return mName;
    }

    public String getResellerName() {

        return mResellerName;
    }

    public Integer getSiteId() {

        return mSiteId;
    }

    public Integer getTenantId() {

        return mTenantId;
    }

    public void setDomainName(String domainName) {

        mDomainName = domainName;
    }

    public void setName(String name) {

        mName = name;
    }

    public void setResellerName(String resellerName) {

        mResellerName = resellerName;
    }

    public void setSiteId(Integer siteId) {

        mSiteId = siteId;
    }

    public void setTenantId(Integer tenantId) {

        mTenantId = tenantId;
    }
}
