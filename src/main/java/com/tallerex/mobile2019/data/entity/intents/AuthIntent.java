/*
 * Intent with a class-derived action and an optional boolean flag that asks for the token to be
 * cleared.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class AuthIntent extends Intent {
    public static final String ACTION = AuthIntent.class.getName() + "_ACTION";

    /**
     * Adds no extra, so a reader calling getBooleanExtra(CLEAR_TOKEN_EXTRA, default) gets that
     * default.
     */
    public AuthIntent() {
        super(ACTION);
    }

    public static final String CLEAR_TOKEN_EXTRA = AuthIntent.class.getName() + "_CLEAR_TOKEN";

    public AuthIntent(boolean clearToken) {
        super(ACTION);
        putExtra(CLEAR_TOKEN_EXTRA, clearToken);
    }
}
