package io.summa.coligo.grid;

import android.content.Context;

/**
 * Manages the state of the microphone, speakerphone, and/or bluetooth device
 */
public interface GridAudioManagement {

    /**
     * In GridAudioManager every other method dereferences state set here, so this must run first.
     */
    void initialize(Context context);

    boolean isBluetoothDeviceAvailableForAudio();

    void playBusySound();

    void setMicrophoneMute(boolean on);

    void setSpeakerphoneOn(boolean on);

    void start();

    void startRinging();

    void stop();

    void stopRinging();
}
