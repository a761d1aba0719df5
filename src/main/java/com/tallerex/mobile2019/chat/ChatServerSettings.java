package com.tallerex.mobile2019.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat server, meetings and token-service addresses, read from the app's account preferences.
 * A value that is not set there falls back to the built-in production address.
 */
public final class ChatServerSettings {

    public static final String PREFS_NAME = "com.tallerex.mobile2019.ACCOUNT";
    /** host[:port] of the chat server, no scheme. */
    public static final String KEY_CHAT_SERVER = "chat_server";
    public static final String KEY_CHAT_SERVER_SSL = "chat_server_ssl";
    public static final String KEY_MEETINGS_URL = "chat_meetings_url";
    /** Base URL of the token service, ending in '/'. */
    public static final String KEY_TOKEN_SERVICE_URL = "chat_token_service_url";

    private static SharedPreferences preferences;

    private ChatServerSettings() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }
}
