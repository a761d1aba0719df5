/*
 * Two connection roles, server and client, as plain constants without codes.
 */
package com.tallerex.mobile2019.config;

public enum ConnectionRole {

    SERVER,
    CLIENT
}
