package com.tallerex.mobile2019.config;

import java.io.Serializable;

/**
 * Enums are serializable anyway, so this interface adds no behaviour.
 */
public enum PresenceOverrideSource implements Serializable {
    UNKNOWN(0x00),
    SETBYSERVER(0x01),// For some reason, the server states the status set by the client.
    SETBYCLIENT(0x02),// The client sets the appearance change to the server
    SENDTOSERVER(0x03),// The status change could be transferred from the server to the add-in - the status numbers are still different and the change is not yet confirmed
    CONFIMEDBYSERVER(0x04),// Status numbers are the same and the change is confirmed by the server
    LOCAL_ONLY(0x05);

    private final int value;

    PresenceOverrideSource(int value) {
        this.value = value;
    }

    /**
     * An unknown value falls back to UNKNOWN instead of null, e.g. 9 gives UNKNOWN.
     */
    public static PresenceOverrideSource fromValue(int value){
        for (PresenceOverrideSource overrideSource : values()) {
            if (overrideSource.getValue() == value) {
                return overrideSource;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
