/*
 * Four call states as plain constants without codes; CallStateTracker stores them per call and as
 * its overall state.
 */
package com.tallerex.mobile2019.config;

public enum CallState {
    INCOMING_CALL, OUTGOING_CALL, NOT_IN_CALL, IN_CALL;
}
