package com.tallerex.mobile2019.config;

/**
 * Presence Callback for Presence related events.
 */
public class PresenceCallbacks {


    /**
     * Notify login state has changed.
     *
     * @param logInOk Is the user logged in?
     */
    public void onLoggedInChanged(final Boolean logInOk) {
    }

    /**
     * Notify an error has been encountered.
     *
     * @param errorMsg An error message to notify the user of.
     */
    public void onErrorMessage(final String errorMsg) {
    }

    /**
     * Notify away mode has been changed.
     *
     * @param isAway Away mode public state
     */
    public void onAwayChanged(final Boolean isAway) {
    }

    /**
     * Notify do not disturb mode has been changed.
     *
     * @param dndEnabled DND active state boolean
     */
    public void onDoNotDisturbChanged(final Boolean dndEnabled) {
    }
}
