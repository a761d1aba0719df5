/*
 * Mutable pair of a message and a numeric code that describes one SIP error.
 */
package com.tallerex.mobile2019.sip.api;

public class SipError {

  public String message;
  public int code;

  public SipError(String message, int code) {
    this.message = message;
    this.code = code;
  }

}
