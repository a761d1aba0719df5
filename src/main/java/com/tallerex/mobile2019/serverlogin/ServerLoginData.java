/*
 * Public-field holder for a username, a server address, internal and external master and slave
 * servers, a connector type and a connection mode.
 */
package com.tallerex.mobile2019.serverlogin;

import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.ServerType;

public class ServerLoginData {
    public String username;
    public String serverInternalMaster;
    public String serverExternalMaster;
    public String serverAddress;
    public String serverInternalSlave;
    public String serverExternalSlave;
    public ConnectorType connectorType;
    public ServerType connectionMode;

    @Override
    public String toString() {
        // Leaves out serverAddress. The enum fields print by name, and each is checked for null
        // first so an unset enum prints as null instead of throwing on name().
        return "ServerLoginData{" +
                "username='" + username + '\'' +
                ", serverInternalMaster='" + serverInternalMaster + '\'' +
                ", serverExternalMaster='" + serverExternalMaster + '\'' +
                ", serverInternalSlave='" + serverInternalSlave + '\'' +
                ", serverExternalSlave='" + serverExternalSlave + '\'' +
                ", connectorType=" + (connectorType == null ? null : connectorType.name()) +
                ", connectionMode=" + (connectionMode == null ? null : connectionMode.name()) +
                '}';
    }
}
