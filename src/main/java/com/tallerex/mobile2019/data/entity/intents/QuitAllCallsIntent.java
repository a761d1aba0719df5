/*
 * Payload-free Intent whose only content is its class-derived action string.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class QuitAllCallsIntent extends Intent {

    public static final String ACTION = QuitAllCallsIntent.class.getName() + "ACTION";

    public QuitAllCallsIntent() {
        super(ACTION);
    }

}
