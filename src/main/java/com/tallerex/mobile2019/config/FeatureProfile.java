package com.tallerex.mobile2019.config;

import java.util.List;

/**
 * set of features the user is entitled to
 */
public class FeatureProfile {
    /**
     * List of IDs of all the enabled features
     */
    private List<Integer> featureIds = null;

    public FeatureProfile() {
    }

    // the value is not stored
    public void setVersion(Integer version) {
    }

    // the value is not stored
    public void setProfileName(String profileName) {
    }

    // the value is not stored
    public void setDescription(String description) {
    }

    /**
     * Keeps the caller's list by reference; it is null until set, and no getter reads it.
     */
    public void setFeatureIds(List<Integer> featureIds) {
        this.featureIds = featureIds;
    }
}
