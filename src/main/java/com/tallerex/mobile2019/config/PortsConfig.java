/*
 * Holds a server endpoint and its port list, set through setters. Only the endpoint has a getter,
 * so the ports cannot be read back through this class.
 */
package com.tallerex.mobile2019.config;

import java.util.List;

/**
 * ports and endpoint of a server
 */
public class PortsConfig {
    private List<Integer>   ports    = null;
    private String          endpoint = null;
    public PortsConfig(){ }
    public String getEndpoint() {
        return this.endpoint;
    }
    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
