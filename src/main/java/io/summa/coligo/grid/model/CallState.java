package io.summa.coligo.grid.model;

/**
 * States of a call.
 */
public enum CallState {
    IDLE,
    INVITING,
    INCOMING,
    RINGING,
    ESTABLISHED,
    BUSY,
    CANCELED,
    BYE
}
