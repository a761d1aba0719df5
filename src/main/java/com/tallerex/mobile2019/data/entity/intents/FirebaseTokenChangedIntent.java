/*
 * Explicit Intent addressed to the given component class, with a class-derived action and no data
 * URI or extras.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Context;
import android.content.Intent;

public class FirebaseTokenChangedIntent extends Intent {

    public static final String ACTION = FirebaseTokenChangedIntent.class.getName() + "_ACTION";

    public FirebaseTokenChangedIntent(Context context, Class<?> intentServiceCls) {
        super(ACTION, null, context, intentServiceCls);
    }
}
