/*
 * Converts presence configuration in both directions between its DTO and PresenceConfiguration,
 * pairing the same seven values each way. Both overloads return null for null input and a new
 * object otherwise.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.PresenceConfigurationDto;
import com.tallerex.mobile2019.config.PresenceConfiguration;

public class PresenceConfigurationEntityDataMapper {

    public static PresenceConfiguration transform(PresenceConfigurationDto presenceConfigurationEntity) {
        PresenceConfiguration presenceConfiguration = null;
        if (presenceConfigurationEntity != null) {
            presenceConfiguration = new PresenceConfiguration();

            presenceConfiguration.setAppointmentExpiration(presenceConfigurationEntity.getAppointmentExpiration());
            presenceConfiguration.setAppointmentText(presenceConfigurationEntity.getAppointmentText());
            presenceConfiguration.setAwayText(presenceConfigurationEntity.getAwayText());
            presenceConfiguration.setDoNotDisturb(presenceConfigurationEntity.isDoNotDisturb());
            presenceConfiguration.setExpiration(presenceConfigurationEntity.getExpiration());
            // The DTO's isIsAway getter feeds setAway, and the reverse overload reads getAway back
            // into setIsAway, keeping the two names matched.
            presenceConfiguration.setAway(presenceConfigurationEntity.isIsAway());
            presenceConfiguration.setLoginDeviceType(presenceConfigurationEntity.getLoginDeviceType());
        }
        return presenceConfiguration;
    }

    /**
     * Mirrors the overload above field for field, so a field added to one overload must also be
     * added to the other or it is lost on the way back.
     */
    public static PresenceConfigurationDto transform(PresenceConfiguration presenceConfiguration) {
        PresenceConfigurationDto presenceConfigurationEntity = null;
        if (presenceConfiguration != null) {
            presenceConfigurationEntity = new PresenceConfigurationDto();

            presenceConfigurationEntity.setAppointmentExpiration(presenceConfiguration.getAppointmentExpiration());
            presenceConfigurationEntity.setAppointmentText(presenceConfiguration.getAppointmentText());
            presenceConfigurationEntity.setAwayText(presenceConfiguration.getAwayText());
            // Do-not-disturb is read here with getDoNotDisturb, while the DTO side exposes it as
            // isDoNotDisturb.
            presenceConfigurationEntity.setDoNotDisturb(presenceConfiguration.getDoNotDisturb());
            presenceConfigurationEntity.setExpiration(presenceConfiguration.getExpiration());
            presenceConfigurationEntity.setIsAway(presenceConfiguration.getAway());
            presenceConfigurationEntity.setLoginDeviceType(presenceConfiguration.getLoginDeviceType());
        }
        return presenceConfigurationEntity;
    }
}
