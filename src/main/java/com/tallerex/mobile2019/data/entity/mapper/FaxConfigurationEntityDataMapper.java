/*
 * Creates a FaxConfiguration from a fax DTO by passing its single value straight to setSettings. A
 * null DTO produces null, and no other field of the new object is set here.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.FaxConfigurationDto;
import com.tallerex.mobile2019.config.FaxConfiguration;

/**
 * Mapper for {@link FaxConfiguration}
 */
public class FaxConfigurationEntityDataMapper {

    public static FaxConfiguration transform(FaxConfigurationDto faxConfigurationDto) {
        FaxConfiguration faxConfiguration = null;

        if (faxConfigurationDto != null) {
            faxConfiguration = new FaxConfiguration();
            faxConfiguration.setSettings(faxConfigurationDto.getFaxStationId());

        }

        return faxConfiguration;
    }
}
