package com.tallerex.mobile2019.chat.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Keeps the ids this installation presents to the chat server: a device id generated once and
 * stored, and the client id, which names the app.
 */
public class CredentialStore {

    private static final String PREFS_NAME = "com.tallerex.mobile2019.CHAT_CREDENTIALS";
    private static final String KEY_DEVICE_ID = "device_id";

    public synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public String getClientId(Context context) {
        try {
            return context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
