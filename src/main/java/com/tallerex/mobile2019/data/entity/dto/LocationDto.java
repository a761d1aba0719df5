/*
 * Holds one location record read from JSON: area and country codes, a numeric location id, and the
 * dialling prefixes for international, long-distance and public-access calls. Jackson fills the
 * fields from the capitalised JSON keys, and the getters and setters only read and replace them.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unrecognised JSON keys are skipped rather than failing the parse, so extra keys sent by the
 * server do not break reading this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationDto {

    /**
     * Every field starts as null and stays null when its key is absent from the JSON.
     */
    @JsonProperty("AreaCode")
    private String mAreaCode = null;

    @JsonProperty("CountryCode")
    private String mCountryCode = null;

    @JsonProperty("InternationalCallPrefix")
    private String mInternationalCallPrefix = null;

    /**
     * Boxed Integer, so a missing LocationId stays null and callers must check it before unboxing.
     */
    @JsonProperty("LocationId")
    private Integer mLocationId = null;

    @JsonProperty("LongDistCallPrefix")
    private String mLongDistCallPrefix = null;

    @JsonProperty("PublicAccessPrefix")
    private String mPublicAccessPrefix = null;

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getInternationalCallPrefix() {
        return mInternationalCallPrefix;
    }

    public Integer getLocationId() {
        return mLocationId;
    }

    public String getLongDistCallPrefix() {
        return mLongDistCallPrefix;
    }

    public String getPublicAccessPrefix() {
        return mPublicAccessPrefix;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setInternationalCallPrefix(String internationalCallPrefix) {
        mInternationalCallPrefix = internationalCallPrefix;
    }

    public void setLocationId(Integer locationId) {
        mLocationId = locationId;
    }

    public void setLongDistCallPrefix(String longDistCallPrefix) {
        mLongDistCallPrefix = longDistCallPrefix;
    }

    public void setPublicAccessPrefix(String publicAccessPrefix) {
        mPublicAccessPrefix = publicAccessPrefix;
    }
}
