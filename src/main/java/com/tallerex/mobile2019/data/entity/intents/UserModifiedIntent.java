/*
 * Intent carrying one contact key string. The constructor stores the key and logs it, and the
 * static getContactKey returns it after checking the action.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

import com.tallerex.mobile2019.logging.AppLog;

public class UserModifiedIntent extends Intent {
    private final static AppLog LOGGER = AppLog.forClass(UserModifiedIntent.class);
    public static final String ACTION = UserModifiedIntent.class.getName() + "ACTION";
    private static final String DATA_CONTACTKEY = UserModifiedIntent.class.getName() + "EXTRA_CONTACTKEY";

    /**
     * Throws IllegalArgumentException for any other action; returns null if the key extra is
     * missing.
     */
    public static String getContactKey(Intent i) {
        if (!ACTION.equals(i.getAction()))
            throw new IllegalArgumentException("Intent should be " + UserModifiedIntent.class.getName() + " and not " + i.getClass().getName());

        return i.getStringExtra(DATA_CONTACTKEY);
    }

    public UserModifiedIntent(final String contactKey) {
        super(ACTION);
        putExtra(DATA_CONTACTKEY, contactKey);
        // Logs at debug level after storing, and the message includes the raw key value.
        LOGGER.debug("new UserModifiedIntent: " + contactKey);
    }


}
