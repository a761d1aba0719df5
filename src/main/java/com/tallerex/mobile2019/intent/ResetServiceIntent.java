package com.tallerex.mobile2019.intent;

import android.content.Intent;

/**
 * Requests a reset of the service state.
 */
public class ResetServiceIntent extends Intent {

    /**
     * Carries only an action, with no component, so it reaches only receivers whose filter lists
     * this action.
     */
    public ResetServiceIntent() {
        super("com.tallerex.mobile2019.ACTION_RESET_SERVICE_STATE");
    }
}
