/*
 * Carries a feature profile parsed from JSON: its id, name and description and the integer ids of
 * its enabled features, with unknown keys skipped.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureProfileDto {
    @JsonProperty("Description")
    private String mDescription = null;
    /**
     * Null when EnabledFeatures is absent and empty when it is an empty array, so a caller testing
     * a feature with contains must handle the null case first.
     */
    @JsonProperty("EnabledFeatures")
    private List<Integer> mEnabledFeatures = null;
    @JsonProperty("FeatureProfileId")
    private Integer mFeatureProfileId = null;
    @JsonProperty("Name")
    private String mName = null;

    public String getDescription() {
        return this.mDescription;
    }

    public List<Integer> getEnabledFeatures() {
        return this.mEnabledFeatures;
    }

    /**
     * Nullable, so unboxing it into an int throws when FeatureProfileId was missing.
     */
    public Integer getFeatureProfileId() {
        return this.mFeatureProfileId;
    }

    public String getName() {
        return this.mName;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setEnabledFeatures(List<Integer> enabledFeatures) {
        this.mEnabledFeatures = enabledFeatures;
    }

    public void setFeatureProfileId(Integer featureProfileId) {
        this.mFeatureProfileId = featureProfileId;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
