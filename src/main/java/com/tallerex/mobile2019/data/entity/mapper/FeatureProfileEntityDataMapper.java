/*
 * Copies four values from a feature-profile DTO into a new FeatureProfile through its setters,
 * with no conversion or validation. It returns null when the DTO is null, so a missing profile
 * stays distinct from an empty one.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.FeatureProfileDto;
import com.tallerex.mobile2019.config.FeatureProfile;

/**
 * Mapper for {@link FeatureProfile}
 */
public class FeatureProfileEntityDataMapper {

  public static FeatureProfile transform(FeatureProfileDto featureProfileDto) {
    FeatureProfile featureProfile = null;

    if (featureProfileDto != null) {
      featureProfile = new FeatureProfile();
      featureProfile.setProfileName(featureProfileDto.getDescription());
      featureProfile.setFeatureIds(featureProfileDto.getEnabledFeatures());
      featureProfile.setVersion(featureProfileDto.getFeatureProfileId());
      featureProfile.setDescription(featureProfileDto.getName());
    }

    return featureProfile;
  }
}
