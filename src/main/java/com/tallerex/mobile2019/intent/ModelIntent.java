package com.tallerex.mobile2019.intent;

import android.content.Intent;

import com.tallerex.mobile2019.model.QuitState;

public class ModelIntent extends Intent {
    /** The constant ACTION. */
    public static final String ACTION      = ModelIntent.class.getName() + "ACTION";
    /** The constant DATA_ACTION. */
    private static final String  DATA_ACTION = ModelIntent.class.getName() + "DATA_ACTION";

    /**
     * Create intent for the given state.
     *
     * @param quitState the state to send, UNKNOWN if null
     */
    public ModelIntent(QuitState quitState) {
        super(ACTION);
        // A null state is sent as UNKNOWN, so the extra is always present.
        QuitState m = (quitState == null ? QuitState.UNKNOWN : quitState);
        // Only the int code is stored. The state is rebuilt from it with QuitState.fromCode on the
        // reading side.
        putExtra(DATA_ACTION, m.getCode());
    }

    /**
     * Get the state from the given intent.
     *
     * @param modeIntent the intent
     * @return the state of the intent
     */
    public static QuitState getModel(Intent modeIntent) {
        // Checks the action, not the class, so any Intent carrying ACTION is accepted.
        if (!ACTION.equals(modeIntent.getAction())) {
            throw new IllegalArgumentException(
                    "Intent should be " + ModelIntent.class.getName()
                            + " and not " + modeIntent.getClass().getName());
        }
        // A missing extra falls back to UNKNOWN's code.
        return QuitState.fromCode(modeIntent.getIntExtra(DATA_ACTION, QuitState.UNKNOWN.getCode()));
    }
}
