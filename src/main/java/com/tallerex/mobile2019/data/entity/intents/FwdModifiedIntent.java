/*
 * Intent carrying a modBy string under a private key; the static getModBy reads it back after
 * checking that the action matches ACTION.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

public class FwdModifiedIntent extends Intent {
    public static final String EXTRA_MODIFIED_BY_SERVER_TO_CLIENT = "Server2Client";
    public static final String EXTRA_MODIFIED_BY_CLIENT_TO_SERVER = "Client2Server";
    public static final String ACTION = "com.tallerex.mobile2019.ACTION_FWD_MODIFIED";
    public static final String RECEIVER_ACTION = "com.tallerex.mobile2019.FORWARD_MODIFIED_ACTION";
    private static final String DATA_MODEBY = FwdModifiedIntent.class.getName() + "DATA_MODEBY";
    
    /**
     * Throws IllegalArgumentException if the action differs; returns null when the extra is absent
     * or was stored as null.
     */
    public static String getModBy(Intent i) {
        if (!ACTION.equals(i.getAction()))
            throw new IllegalArgumentException("Intent should be " + FwdModifiedIntent.class.getName() + " and not " + i.getClass().getName());

        return i.getStringExtra(DATA_MODEBY);
    }

    public FwdModifiedIntent(String modBy) {
        super(ACTION);
        // Stored even when modBy is null.
        putExtra(DATA_MODEBY, modBy);
    }
}
