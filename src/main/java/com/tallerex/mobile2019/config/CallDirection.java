package com.tallerex.mobile2019.config;

/**
 * Info about communication mode
 */
public enum CallDirection {
    /**
     * UNKNOWN=0 - State not determined
     */
    UNKNOWN (0x00),
    /**
     * INCOMING=1 - Incoming call
     */
    INCOMING (0x01),
    /**
     * OUTGOING=2 - Outgoing call
     */
    OUTGOING (0x02);

    // the numeric code is not stored
    CallDirection(int value) {
    }
}
