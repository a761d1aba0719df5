/*
 * Carries a number record parsed from JSON: an internal number, its owner, a list of public
 * numbers and an integer type code. Jackson binds each capitalised key to its field and ignores
 * unknown keys.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NumbersDto {

    @JsonProperty("InternalNumber")
    private String mInternalNumber = null;

    @JsonProperty("Owner")
    private String mOwner = null;

    /**
     * Stays null, not an empty list, when PublicNumbers is absent, so iterate only after a null
     * check.
     */
    @JsonProperty("PublicNumbers")
    private List<String> mPublicNumbers = null;

    @JsonProperty("Type")
    private Integer mType = null;

    public String getInternalNumber() {
        return mInternalNumber;
    }

    public String getOwner() {
        return mOwner;
    }

    public List<String> getPublicNumbers() {
        return mPublicNumbers;
    }

    public Integer getType() {
        return mType;
    }

    public void setInternalNumber(String internalNumber) {
        mInternalNumber = internalNumber;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public void setPublicNumbers(List<String> publicNumbers) {
        mPublicNumbers = publicNumbers;
    }

    public void setType(Integer type) {
        mType = type;
    }
}
