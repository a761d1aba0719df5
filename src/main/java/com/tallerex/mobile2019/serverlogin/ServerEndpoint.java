/*
 * Plain public holder for an address and a port, both null until assigned.
 */
package com.tallerex.mobile2019.serverlogin;

public class ServerEndpoint {
    public String address;
    public Integer port;
}
