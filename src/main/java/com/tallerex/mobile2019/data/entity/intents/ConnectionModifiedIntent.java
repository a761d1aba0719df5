/*
 * Payload-free Intent whose action is a fixed string literal rather than one built from the class
 * name.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class ConnectionModifiedIntent extends Intent {
    public static final String ACTION = "com.tallerex.mobile2019.ACTION_CONNECTION_MODIFIED";

    public ConnectionModifiedIntent() {
        super(ACTION);
    }
}
