package com.tallerex.mobile2019.sip.api;

public interface CallController {

  void answerCall(int callId);

  int getCurrentCallId();

  int getLastModifiedCallId();

  /**
   * Ends the call with the given SIP status code: 0 for a normal hang-up, 488 when a GSM call
   * pre-empts it.
   */
  void hangupCall(int callId, int statusCode);

  void holdCall(int callId);

  void makeCall(String phoneNumber, String nameToUse, boolean useVideo, String callId);

  void muteMicrophone();

  void sendDTMF(int callId, String character);

  void unMuteMicrophone();

  void unholdCall(int callId);

  void transfer(int callId, String uri);

  void transfer(int callId, int targetCallId);

  void makeConfCallBetweenTwoCalls(int callid, int callidToAdd);
}
