package io.summa.coligo.grid.model.alerter;

/**
 * State of an alerter call.
 */
public enum AlerterCallState {
    ALERTING,
    CONNECTED,
    HELD,
    CLEARED,
    UNKNOWN
}
