/*
 * Content observer that tracks the voice-call stream volume and logs each change with its
 * direction. It reads the current volume in the constructor, then on each change notification
 * compares the new volume with the last one and stores it only when it differs. Callbacks arrive
 * on a Handler created in the constructor, so the constructing thread needs a Looper.
 */
package com.tallerex.mobile2019.activities;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.tallerex.mobile2019.logging.AppLog;

public class VoiceVolumeObserver extends ContentObserver {

    private static final AppLog logger = AppLog.forClass(VoiceVolumeObserver.class);

    private AudioManager audioManager;

    /**
     * Voice-call volume from the last read that found a change, used as the baseline for the next
     * comparison.
     */
    private int lastVolume;

    public VoiceVolumeObserver(Context context, AudioManager audioManager) {
        // new Handler() binds to the current thread's Looper and throws on a thread without one.
        super(new Handler());
        this.audioManager = audioManager;
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        logger.debug("Call voice volume init: " + lastVolume);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Example: last 5, now 3 gives diff 2, which logs "DECREASED from 5 to 3"; an equal volume
        // logs nothing and keeps the baseline.
        int diff = lastVolume - currentVolume;
        if (diff != 0) {
            logger.debug("Call voice volume "
                    + (diff > 0 ? "DECREASED from " : "INCREASED from ")
                    + lastVolume + " to " + currentVolume);
            lastVolume = currentVolume;
        }
    }
}
