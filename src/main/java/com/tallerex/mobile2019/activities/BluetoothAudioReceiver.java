/*
 * Receives Bluetooth headset connection broadcasts and SCO audio state broadcasts, and forwards
 * selected transitions to a CallController. onReceive drops intents that lack an action or extras,
 * then dispatches on the action string. A headset reaching the connected state triggers
 * onBluetoothHeadsetConnected. An SCO update is compared with the last stored SCO state, and only
 * a CONNECTED to DISCONNECTED change calls onCallStateUpdate. That stored state is one instance
 * field, so the same receiver instance must see consecutive SCO broadcasts for the transition
 * check to work.
 */
package com.tallerex.mobile2019.activities;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.call.CallController;

public class BluetoothAudioReceiver extends BroadcastReceiver {

    private static final AppLog logger = AppLog.forClass(BluetoothAudioReceiver.class);

    /**
     * Last SCO state seen, or -1 after a broadcast without the extra; it starts at 0, which is
     * SCO_AUDIO_STATE_DISCONNECTED, so a first DISCONNECTED broadcast does not notify.
     */
    private int audioState;

    private CallController callback;

    public BluetoothAudioReceiver(CallController callback) {
        this.callback = callback;
    }

    private String stateToString(int intExtra) {
        // Values other than the three handled constants, including the -1 fallback, fall through
        // to "unknown value: -1".
        String stateInfo = "unknown value: " + intExtra;
        switch (intExtra) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                stateInfo = "CONNECTED";
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                stateInfo = "DISCONNECTED";
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                stateInfo = "CONNECTING";
                break;
        }
        return stateInfo;
    }

    private int readAudioState(Intent intent) {
        // Missing extras or a missing key give -1, which never satisfies the CONNECTED to
        // DISCONNECTED check and is still stored as the new state.
        int audioState = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            audioState =
                    extras.getInt(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        }
        logger.debug(
                "bluetoothHandleAudioStateChanged() -> audioState: " + stateToString(audioState));
        return audioState;
    }

    private void handleAudioStateChanged(Intent intent) {
        int state = readAudioState(intent);
        // Example: stored CONNECTED then DISCONNECTED notifies; stored CONNECTING then
        // DISCONNECTED does not.
        if (isScoDisconnectTransition(state)) {
            notifyScoReady();
        }
        // The state is stored after the check so the check compares against the previous state;
        // swapping the order would compare the state with itself and never notify.
        audioState = state;
    }

    private void handleHeadsetStateChanged(Bundle extras) {
        // A missing EXTRA_STATE is treated as disconnected, so no callback fires.
        int state = extras.getInt(BluetoothProfile.EXTRA_STATE,
                BluetoothProfile.STATE_DISCONNECTED);
        if (state == (BluetoothProfile.STATE_CONNECTED)) {
            callback.onBluetoothHeadsetConnected();
        }
        // Any state other than connected, including connecting or disconnecting, is logged as
        // "disconnected."
        logger.debug("Bluetooth headset connection state changed to: " + (state
                == BluetoothProfile.STATE_CONNECTED ? "connected." : "disconnected."));
    }

    private boolean isScoAudioStateIntent(Intent intent) {
        return "android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equalsIgnoreCase(intent.getAction());
    }

    private boolean isHeadsetConnectionAction(String action) {
        return "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equalsIgnoreCase(action);
    }

    private void notifyScoReady() {
        callback.onCallStateUpdate();
    }

    private boolean isScoDisconnectTransition(int state) {
        return this.audioState == AudioManager.SCO_AUDIO_STATE_CONNECTED
                && state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without extras are ignored for both actions, even though only the extras-based
        // handlers need them.
        if (intent == null || intent.getAction() == null || intent.getExtras() == null) {
            return;
        }
        if (isHeadsetConnectionAction(intent.getAction())) {
            handleHeadsetStateChanged(intent.getExtras());
        } else if (isScoAudioStateIntent(intent)) {
            handleAudioStateChanged(intent);
        }
    }
}
