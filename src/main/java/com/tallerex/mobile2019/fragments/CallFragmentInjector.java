/*
 * Static setters that write a CallFragment's package-visible fields directly. Each setter stores
 * one dependency, has no null check and does not depend on the others, so they can run in any
 * order.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.call.CallController;

public final class CallFragmentInjector {
    public static void injectActivity(final CallFragment target, final Activity activity) {
        target.activity = activity;
    }

    public static void injectAudioManager(final CallFragment target, final AudioManager audioManager) {
        target.audioManager = audioManager;
    }

    public static void injectContext(final CallFragment target, final Context context) {
        target.context = context;
    }

    /**
     * The NotificationHelper is stored in the notificationHelper field.
     */
    public static void injectNotificationHelper(final CallFragment target, final NotificationHelper notificationHelper) {
        target.notificationHelper = notificationHelper;
    }

    /**
     * The CallController goes into the fragment's presenter field, not one named after its type,
     * so it is reached under that name.
     */
    public static void injectCallController(final CallFragment target, final CallController callController) {
        target.presenter = callController;
    }
}
