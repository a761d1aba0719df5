/*
 * Checks stored login data and login results. The presence and completeness checks gate the
 * connectivity pipeline, the retry flag comes from the contact state store, and three failing
 * login states are turned into distinct exceptions.
 */
package com.tallerex.mobile2019.sip.api;

import android.text.TextUtils;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.connectivity.exception.ConnectivityRuntimeException;
import com.tallerex.mobile2019.connectivity.exception.FatalConnectivityException;
import com.tallerex.mobile2019.connectivity.exception.WrappedConnectivityException;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;

public class LoginDataValidator {
  private final ContactStateStore networkState;

  public LoginDataValidator(ContactStateStore networkState) {
    this.networkState = networkState;
  }

  /**
   * Throws rather than returning a flag, so it can sit inside a stream map step. For example,
   * EXPIRED_PASSWORD throws FatalConnectivityException, while any state outside the three cases is
   * returned unchanged.
   */
  public LoginState validateLoginResult(LoginState loginResult) {
    switch (loginResult) {
      case BAD_PASSWORD:
        throw new ConnectivityRuntimeException();

      case BAD_SERVERNAME_OR_PORT:
        throw new WrappedConnectivityException();

      case EXPIRED_PASSWORD:
        throw new FatalConnectivityException();

      default:
        break;
    }

    return loginResult;
  }

  public boolean isRetryAllowed() {
    return !networkState.isStopRetryConnection();
  }

  /**
   * TextUtils.isEmpty treats null and the empty string alike, so both fields must hold at least
   * one character.
   */
  public boolean isLoginDataPresent(ServerLoginData serverLoginData) {
    return !TextUtils.isEmpty(serverLoginData.username)
        && !TextUtils.isEmpty(serverLoginData.serverAddress);
  }

  public boolean isLoginDataValid(ServerLoginData loginData) {
    if (!isLoginDataPresent(loginData)) {
      return false;
    }

    if (TextUtils.isEmpty(loginData.username)) {
      return false;
    }

    // Needs at least one of the two master entries. For example, an empty internal master with a
    // non-empty external master still passes.
    boolean serverPortEmpty =
        loginData.serverInternalMaster == null || loginData.serverInternalMaster.isEmpty();
    boolean serverAddressEmpty =
        loginData.serverExternalMaster == null || loginData.serverExternalMaster.isEmpty();
    if (serverAddressEmpty && serverPortEmpty) {
      return false;
    }

    // A null connector type fails even when both master entries are set. Slave entries and the
    // connection mode are not checked.
    if (loginData.connectorType == null) {
      return false;
    }

    return true;
  }
}
