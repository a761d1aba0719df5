package com.tallerex.mobile2019.intent;

import android.content.Intent;

/**
 * The type Simple intent.
 */
public class SimpleIntent extends Intent {
    /** The constant ACTION. */
    public static final String ACTION = SimpleIntent.class.getName() + "ACTION";

    /**
     * Instantiates a new Simple intent.
     */
    public SimpleIntent() {
        // The action is the class name plus "ACTION" with no separator, for example
        // "com.tallerex.mobile2019.intent.SimpleIntentACTION".
        super(ACTION);
    }

}
