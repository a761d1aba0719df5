/*
 * Wraps an AudioManager to report whether the device is in ringtone audio mode.
 */
package com.tallerex.mobile2019.device;

import android.media.AudioManager;

public class CallModeChecker {

    private final AudioManager audioManager;

    public CallModeChecker(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * True only while the audio mode is MODE_RINGTONE; in-call and communication modes return
     * false.
     */
    boolean isInCallMode() {
        return AudioManager.MODE_RINGTONE == audioManager.getMode();
    }
}
