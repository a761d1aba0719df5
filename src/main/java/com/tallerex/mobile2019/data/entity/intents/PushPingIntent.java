/*
 * Explicit Intent to the given component class with a boolean extra saying whether the server
 * restarted, readable with getBooleanExtra(SERVER_RESTARTED_EXTRA, default).
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Context;
import android.content.Intent;

public class PushPingIntent extends Intent {
    public static final String ACTION = PushPingIntent.class.getName() + "_ACTION";
    public static final String SERVER_RESTARTED_EXTRA = PushPingIntent.class.getName() + "_SERVER_RESTARTED";

    public PushPingIntent(Context context, Class<?> intentServiceCls, final boolean isServerRestarted) {
        super(ACTION, null, context, intentServiceCls);
        putExtra(SERVER_RESTARTED_EXTRA, isServerRestarted);
    }
}
