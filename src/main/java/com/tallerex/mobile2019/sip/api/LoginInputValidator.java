/*
 * Validates sign-in input in two steps, both used by TenantInfoLoader. The credentials must be
 * non-empty, and the tenant lookup must return an object that carries a tenant id.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.connectivity.exception.CloudConnectionException;
import com.tallerex.mobile2019.connectivity.exception.ConnectionTimeoutException;
import com.tallerex.mobile2019.connectivity.exception.ServerUnreachableException;

public class LoginInputValidator {

  public LoginInputValidator() {
  }

  /**
   * Null and the empty string count the same. For example, a username of "" with any password
   * makes this return true.
   */
  private boolean areAnyEmpty(String username, String password) {
    boolean usernameEmpty = (username == null || username.isEmpty());
    boolean passwordEmpty = (password == null || password.isEmpty());

    return usernameEmpty || passwordEmpty;
  }

  /**
   * Never returns false. A null TenantInfo throws CloudConnectionException and a null tenant id
   * throws ConnectionTimeoutException, checked in that order.
   */
  public boolean validateTenantInfo(TenantInfo tenantInfo) throws
      CloudConnectionException, ConnectionTimeoutException {
    if (tenantInfo == null) {
      throw new CloudConnectionException();
    }

    if (tenantInfo.getTenantId() == null) {
      throw new ConnectionTimeoutException();
    }

    return true;
  }

  /**
   * Either returns true or throws ServerUnreachableException, so callers never see a false result.
   */
  public boolean validateCredentials(String username, String password)
      throws ServerUnreachableException {
    if (areAnyEmpty(username, password)) {
      throw new ServerUnreachableException();
    }

    return true;
  }
}
