/*
 * Jackson fills the four private fields from the capitalized JSON keys named in the annotations,
 * and the getters only read them.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server version as login/serviceversion sends it. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceVersionDto {

    /**
     * Boxed and null by default, so a component that is missing from the JSON stays null; check
     * before unboxing.
     */
    @JsonProperty("Major")
    private Integer mMajor = null;
    @JsonProperty("Minor")
    private Integer mMinor = null;
    @JsonProperty("Build")
    private Integer mBuild = null;
    @JsonProperty("Revision")
    private Integer mRevision = null;

    public Integer getMajor() {
        return mMajor;
    }

    public Integer getMinor() {
        return mMinor;
    }

    public Integer getBuild() {
        return mBuild;
    }

    public Integer getRevision() {
        return mRevision;
    }
}
