/*
 * Checks whether headset audio is available and switches the AudioManager between Bluetooth SCO
 * and wired routing by setting the audio mode. startBluetooth and startWiredAudio put the mode
 * into MODE_IN_COMMUNICATION, and the stop methods return it to MODE_NORMAL. The methods share
 * only the SCO state read from AudioManager. That state decides whether startBluetooth acts at all
 * and whether stopWiredAudio may reset the mode.
 */
package com.tallerex.mobile2019.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.logging.AppLog;

public class AudioRouteManager {
    private static final AppLog logger = AppLog.forClass(AudioRouteManager.class);
    private final Context context;

    private final AudioManager audioManager;

    public AudioRouteManager(Context context, AudioManager audioManager) {
        this.context = context;
        this.audioManager = audioManager;
    }

    public boolean isBluetoothScoOn(){
        return audioManager.isBluetoothScoOn();
    }

    /**
     * True if a wired or USB headset is an output or the Bluetooth headset profile is connected.
     * Without the BLUETOOTH_CONNECT grant only the wired and USB outputs are checked.
     */
    public boolean hasWiredHeadset() {
        boolean canConnect = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        // -1 matches no BluetoothProfile state, so when the profile is not queried only a wired or
        // USB output can make the result true.
        int connectionState = -1;

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Without the grant or a Bluetooth adapter only the wired outputs are checked.
        if (canConnect && bluetoothAdapter != null) {
            connectionState = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        }

        boolean hasWiredHeadset = false;
        // The label lets the loop stop at the first matching output, since one match is enough.
        NODE:
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                hasWiredHeadset = true;
                break NODE;
            }
        }
        logger.debug("hasWiredHeadset: " + hasWiredHeadset);
        // For example, with no wired output but a connected Bluetooth headset profile, this still
        // returns true.
        if (hasWiredHeadset || connectionState == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    public void startBluetooth(){
        // Guarded so that a call while SCO is already on does not set the mode or start SCO a
        // second time.
        if (!audioManager.isBluetoothScoOn()) {
            logger.debug("startBluetooth()");
            logger.debug("audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)");
            // The mode is switched to communication before SCO is turned on and started.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        }
    }

    public void stopBluetooth(){
        if (audioManager.isBluetoothScoOn()) {
            logger.debug("stopBluetooth()");
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        // Runs even when SCO was already off, so this method always leaves the mode at
        // MODE_NORMAL.
        logger.debug("audioManager.setMode(AudioManager.MODE_NORMAL)");
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void startWiredAudio(){
        logger.debug("wiredStartAudio()");
        logger.debug("audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)");
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void stopWiredAudio(){
        logger.debug("wiredStopAudio()");
        // While SCO is on, the mode stays in communication, so ending wired audio does not take
        // the mode away from an active Bluetooth SCO route.
        if (!audioManager.isBluetoothScoOn()){
            logger.debug("audioManager.setMode(AudioManager.MODE_NORMAL)");
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }



}
