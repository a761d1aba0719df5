/*
 * Collects a username, a display name, a server host and a port list. The constructor fixes the
 * server to a set host and starts with an empty port list.
 */
package com.tallerex.mobile2019.serverlogin;

import java.util.ArrayList;
import java.util.List;

public class ServerSettings {
    public String username;
    public String displayName;
    public String server;
    public List<Integer> ports;

    public ServerSettings(String username) {
        this.username = username;
        this.server = "ippbx.cpe";
        this.ports = new ArrayList<>();
    }

    public void addPorts(List<Integer> server_ports) {
        // A null or empty list adds the single default port 16203; otherwise every given port is
        // appended, so repeated calls keep adding ports.
        if (server_ports == null || server_ports.isEmpty())
            ports.add(16203);
        else
            this.ports.addAll(server_ports);
    }
}
