/*
 * Single-method contract that reports whether a connection is currently up.
 */
package com.tallerex.mobile2019.sip.api;

public interface ConnectionStatus {
  boolean isConnected();
}
