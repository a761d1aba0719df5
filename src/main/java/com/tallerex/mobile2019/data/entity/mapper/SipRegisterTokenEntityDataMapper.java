/*
 * Maps a SIP register token DTO to a PortsConfig, or returns null for null input.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.SipRegisterTokenDto;
import com.tallerex.mobile2019.config.PortsConfig;

public class SipRegisterTokenEntityDataMapper {

    public static PortsConfig transform(SipRegisterTokenDto sipRegisterTokenEntity) {
        PortsConfig portsConfig = null;
        if (sipRegisterTokenEntity != null) {
            portsConfig = new PortsConfig();

            // The register id is stored as the endpoint and the preshared key as the ports value.
            portsConfig.setEndpoint(sipRegisterTokenEntity.getSipRegisterId());
            portsConfig.setPorts(sipRegisterTokenEntity.getPresharedKey());
        }
        return portsConfig;
    }

}
