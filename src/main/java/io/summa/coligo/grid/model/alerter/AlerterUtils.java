package io.summa.coligo.grid.model.alerter;

import java.util.Locale;

/**
 * Alerter helpers.
 */
public final class AlerterUtils {

    private AlerterUtils() {
    }

    /**
     * State named by the server ("alerting", "connected", "held", "cleared"); UNKNOWN for others.
     */
    public static AlerterCallState resolveState(String state) {
        if (state == null) {
            return AlerterCallState.UNKNOWN;
        }
        try {
            return AlerterCallState.valueOf(state.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return AlerterCallState.UNKNOWN;
        }
    }
}
