/*
 * Copies the stored login settings into a new ServerLoginData on each call. The copy holds the
 * user name, the internal and external master and slave server entries, the connector type and the
 * connection mode, for use by the connectivity pipeline.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;

public class LoginDataProvider {

  private final AppSettings settings;

  public LoginDataProvider(AppSettings settings) {
    this.settings = settings;
  }

  /**
   * Builds a new object each time, so changing a returned instance does not affect the settings or
   * other callers' copies.
   */
  public ServerLoginData loadLoginData() {
    ServerLoginData serverLoginData = new ServerLoginData();

    serverLoginData.username = settings.getLoginUsername();
    serverLoginData.serverAddress = settings.getLoginPassword();
    serverLoginData.serverInternalMaster = settings.getServerInternalMaster();
    serverLoginData.serverExternalMaster = settings.getServerExternalMaster();
    serverLoginData.serverInternalSlave = settings.getServerInternalSlave();
    serverLoginData.serverExternalSlave = settings.getServerExternalSlave();
    serverLoginData.connectorType = settings.getConnectorType();
    serverLoginData.connectionMode = settings.getConnectionMode();

    return serverLoginData;
  }
}
