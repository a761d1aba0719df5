package com.tallerex.mobile2019.sip.api;

public interface CallController {

  void answerCall(int callId);

  int getCurrentCallId();

  int getLastModifiedCallId();

  /**
   * Takes both the current id and the last modified id, matching getCurrentCallId and
   * getLastModifiedCallId.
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
