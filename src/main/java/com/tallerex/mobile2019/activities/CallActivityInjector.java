/*
 * Static setters that write dependencies straight into fields of a CallActivity. Each setter
 * assigns its argument with no check, so a null argument leaves that field null. The setters do
 * not depend on each other and can run in any order. The fields must be reachable from this
 * package for the assignments to compile.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;

/**
 * Injector for {@link CallActivity}
 *
 */

public final class CallActivityInjector {

    /**
     * The observer goes into the field named settingsObserver, not a field named after the
     * parameter.
     */
    public static void setVolumeObserver(CallActivity target, VoiceVolumeObserver volumeObserver) {
        target.settingsObserver = volumeObserver;
    }

    public static void setKeyHandler(CallActivity target, VolumeKeyHandler volumeKeyHandler) {
        target.keyHandler = volumeKeyHandler;
    }

    public static void setAudioRouteManager(CallActivity target, AudioRouteManager audioRouteManager) {
        target.audioRouteManager = audioRouteManager;
    }

    public static void setCallStateProvider(CallActivity target,
            ConnectionProvider<CallStateTracker> callStateProvider) {
        target.callStateProvider = callStateProvider;
    }

    /**
     * This writes the callController field with the sip.api CallController type.
     */
    public static void setCallManager(CallActivity target, CallController manager) {
        target.callController = manager;
    }

    public static void setRingtonePlayer(CallActivity target, RingtonePlayer ringtonePlayer) {
        target.ringtonePlayer = ringtonePlayer;
    }

    public static void setBackgroundExecutor(CallActivity target,
            BackgroundExecutor backgroundExecutor) {
        target.backgroundExecutor = backgroundExecutor;
    }

    public static void setSchedulerProvider(CallActivity target, ObserveSchedulerProvider schedulerProvider) {
        target.schedulerProvider = schedulerProvider;
    }

    public static void setNotificationHelper(CallActivity target, NotificationHelper notificationHelper) {
        target.notificationHelper = notificationHelper;
    }
}
