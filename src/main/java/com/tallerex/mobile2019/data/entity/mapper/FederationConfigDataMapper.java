/*
 * Copies a federation DTO's three flags and its tenant domain into a new FederationInfo, and
 * returns null for a null DTO.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.FederationConfigDto;
import com.tallerex.mobile2019.config.FederationInfo;

import rx.functions.Func1;

/**
 * Implements RxJava's Func1 so the static mapping can be passed to an Observable's map step.
 */
public class FederationConfigDataMapper implements Func1<FederationConfigDto,FederationInfo> {
  @Override
  public FederationInfo call(FederationConfigDto federationConfigDto) {
    return transform(federationConfigDto);
  }

  public static FederationInfo transform(FederationConfigDto federationConfigDto) {
    FederationInfo federationInfo = null;
    if (federationConfigDto != null) {
      federationInfo = new FederationInfo();
      federationInfo.setConfirmed(federationConfigDto.isConfirmed());
      federationInfo.setFederationEnabled(federationConfigDto.isFederationEnabled());
      federationInfo.setOperatorTenant(federationConfigDto.isOperatorTenant());
      federationInfo.setTenantDomain(federationConfigDto.getTenantDomain());
    }

    return federationInfo;
  }
}
