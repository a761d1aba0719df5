/*
 * Copies three values from a CTI configuration DTO into a new CtiConfiguration, one setter each,
 * with no conversion. A null DTO yields null, so callers must check the result before use.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.CtiConfigurationDto;
import com.tallerex.mobile2019.config.CtiConfiguration;

/**
 * Mapper for {@link CtiConfiguration}
 */
public class CtiConfigurationEntityDataMapper {

  public static CtiConfiguration transform(CtiConfigurationDto ctiConfigurationDto) {
    CtiConfiguration ctiConfiguration = null;
    if (ctiConfigurationDto != null) {
      ctiConfiguration = new CtiConfiguration();
      ctiConfiguration.setServerUrl(ctiConfigurationDto.getControlledNumber());
      ctiConfiguration.setEnabled(ctiConfigurationDto.isDeliveryTo3pccEnabled());
      ctiConfiguration.setPopupEnabled(ctiConfigurationDto.isUseAsSystemPhone());
    }
    return ctiConfiguration;
  }
}
