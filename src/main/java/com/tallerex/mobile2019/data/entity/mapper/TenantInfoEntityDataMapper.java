/*
 * Maps a tenant-info DTO to TenantInfo by copying fifteen values one to one, and returns null for
 * null input.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.TenantInfoDto;
import com.tallerex.mobile2019.config.TenantInfo;

public class TenantInfoEntityDataMapper {

    public static TenantInfo transform(TenantInfoDto tenantInfoEntity) {
        TenantInfo tenantInfo = null;
        if (tenantInfoEntity != null) {
            tenantInfo = new TenantInfo();

            tenantInfo.setAppUriId(tenantInfoEntity.getAppUriId());
            tenantInfo.setAuthenticationEndpoint(tenantInfoEntity.getAuthenticationEndpoint());
            // Endpoint and ports are copied as separate values for authentication and for the
            // connector, and again for each fallback, so all four endpoint and port pairs travel
            // together.
            tenantInfo.setAuthenticationPorts(tenantInfoEntity.getAuthenticationPorts());
            // The DTO getter is spelled getClientID while the setter is setClientId, and both
            // carry the same value.
            tenantInfo.setClientId(tenantInfoEntity.getClientID());
            tenantInfo.setConnectorEndpoint(tenantInfoEntity.getConnectorEndpoint());
            tenantInfo.setConnectorPorts(tenantInfoEntity.getConnectorPorts());
            tenantInfo.setFallbackAuthenticationEndpoint(tenantInfoEntity.getFallbackAuthenticationEndpoint());
            tenantInfo.setFallbackAuthenticationPorts(tenantInfoEntity.getFallbackAuthenticationPorts());
            tenantInfo.setFallbackConnectorEndpoint(tenantInfoEntity.getFallbackConnectorEndpoint());
            tenantInfo.setFallbackConnectorPorts(tenantInfoEntity.getFallbackConnectorPorts());
            tenantInfo.setOemId(tenantInfoEntity.getOemId());
            tenantInfo.setOnlineHelpUri(tenantInfoEntity.getOnlineHelpUri());
            tenantInfo.setTenantDomain(tenantInfoEntity.getTenantDomain());
            tenantInfo.setTenantId(tenantInfoEntity.getTenantId());
            tenantInfo.setUserId(tenantInfoEntity.getUserId());
        }
        return tenantInfo;
    }
}
