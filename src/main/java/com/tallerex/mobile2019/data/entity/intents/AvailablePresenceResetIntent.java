/*
 * Payload-free Intent whose action is the class name with "ACTION" appended directly, with no
 * separator.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class AvailablePresenceResetIntent extends Intent {
    public static final String ACTION = AvailablePresenceResetIntent.class.getName() + "ACTION";

    public AvailablePresenceResetIntent() {
        super(ACTION);
    }
}
