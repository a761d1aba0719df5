package com.tallerex.mobile2019.intent;

import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.service.SwyxService;

/**
 * The intent to set the presence state.
 */
public class PresenceIntent extends Intent {

    /**
     * Creates an intent for the service with the given action.
     */
    private PresenceIntent(String action, Context context) {
        // An explicit intent addressed to SwyxService. The action strings must match those the
        // service handles.
        super(context, SwyxService.class);
        setAction(action);
    }

    /**
     * The constructor is private, so these two factories are the only ways to create the intent.
     */
    public static PresenceIntent createOfflineIntent(Context context) {
        return new PresenceIntent("PRESENCE_PRESENCE_ACTION_OFFLINE", context);
    }

    public static PresenceIntent createOnlineIntent(Context context) {
        return new PresenceIntent("PRESENCE_PRESENCE_ACTION_ONLINE", context);
    }
}
