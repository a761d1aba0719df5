/*
 * Looks up tenant information for a user name after checking that both credentials are filled in.
 * It rejects lookups that return nothing or that lack a tenant id.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.errors.BaseException;
import com.tallerex.mobile2019.oem.api.OemProvider;

public class TenantInfoLoader {

  LoginInputValidator validator = new LoginInputValidator();

  private final OemProvider tenantApi;

  public TenantInfoLoader(OemProvider api) {
    tenantApi = api;
  }

  /**
   * The password is only checked for emptiness; only the user name is passed to findByOemId.
   * Either validation step can throw before or after the lookup.
   */
  public TenantInfo loadTenantInfo(String username, String password) throws BaseException {
    validator.validateCredentials(username, password);
    TenantInfo tenantInfo = tenantApi.findByOemId(username);
    validator.validateTenantInfo(tenantInfo);
    return tenantInfo;
  }
}
