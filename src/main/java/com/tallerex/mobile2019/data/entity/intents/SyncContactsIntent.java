/*
 * Payload-free Intent whose action is the class name followed by "_ACTION".
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class SyncContactsIntent extends Intent {
    public static final String ACTION = SyncContactsIntent.class.getName() + "_ACTION";

    public SyncContactsIntent() {
        super(ACTION);
    }
}
