/*
 * Callback pair that reports either a successful connection or the error that occurred.
 */
package com.tallerex.mobile2019.sip.api;

public interface SipConnectionListener {

  void onError(Throwable throwable);

  void onConnected();
}
