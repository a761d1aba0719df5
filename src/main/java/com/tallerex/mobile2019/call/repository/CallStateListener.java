/*
 * Callbacks for ring, busy, ringback and hangup tone events, each given the id of the call
 * concerned.
 */
package com.tallerex.mobile2019.call.repository;

public interface CallStateListener {

    void onRingStopCallback(int callId);
    void onRingHangupStartCallback(int callId);
    void onRingBusyStartCallback(int callId);
    void onRingBackStartCallback(int callId);
    void onRingStartCallback(int callId);
}
