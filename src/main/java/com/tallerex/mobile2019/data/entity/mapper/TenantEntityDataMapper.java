/*
 * Maps a tenant DTO to a Tenant by copying its domain name, name, reseller name, site id and
 * tenant id. A null DTO gives null, so the user-info mapper passes a missing tenant through as
 * null.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.TenantDto;
import com.tallerex.mobile2019.config.Tenant;

public class TenantEntityDataMapper {

    public static Tenant transform(TenantDto tenantEntity) {
        Tenant tenant = null;
        if (tenantEntity != null) {
            tenant = new Tenant();

            tenant.setDomainName(tenantEntity.getDomainName());
            tenant.setName(tenantEntity.getName());
            tenant.setResellerName(tenantEntity.getResellerName());
            tenant.setSiteId(tenantEntity.getSiteId());
            tenant.setTenantId(tenantEntity.getTenantId());
        }
        return tenant;
    }
}
