/*
 * Keeps a flag for whether a Bluetooth headset is connected and, while the caller wants it, turns
 * SCO audio routing on or off to match. The constructor reads the current headset state from the
 * default adapter and then registers a receiver for headset connection broadcasts. On each
 * broadcast the receiver updates the flag, starts or stops SCO if routing is wanted, and then
 * tells the listener. setWantsConnection records the wish: it starts SCO only while a headset is
 * connected, but stops SCO on false whatever the headset state. release must be called to
 * unregister the receiver.
 */
package io.summa.coligo.grid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * Tracks whether a Bluetooth headset is connected and routes call audio to it (SCO) when wanted.
 */
public class BluetoothStateManager {

    public interface BluetoothStateListener {
        void onBluetoothStateChanged(boolean isAvailable);
    }

    private final String tag = BluetoothStateManager.class.getSimpleName();
    private final Context context;
    private final BluetoothStateListener listener;
    private final AudioManager audioManager;
    /**
     * Last known headset state. It is set once from the adapter in the constructor, then by each
     * connection broadcast; volatile so that writes from the receiver are visible to callers on
     * other threads.
     */
    private volatile boolean headsetConnected;
    /**
     * The caller's wish for SCO routing. It survives headset disconnects, so a later reconnect
     * broadcast starts SCO again without another call to setWantsConnection.
     */
    private volatile boolean wantsConnection;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // A broadcast without the state extra counts as a disconnect.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            headsetConnected = state == BluetoothProfile.STATE_CONNECTED;
            // Routing follows the headset only while it is wanted: SCO stops on a disconnect and
            // starts again on a connect. With no wish, audio routing is left alone and only the
            // listener hears about the change.
            if (!headsetConnected && wantsConnection) {
                stopSco();
            } else if (headsetConnected && wantsConnection) {
                startSco();
            }
            listener.onBluetoothStateChanged(headsetConnected);
        }
    };

    public BluetoothStateManager(Context context, BluetoothStateListener listener) {
        // Uses the application context when there is one, so the receiver registration and the
        // later unregister in release use the same long-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Reading the profile state can throw SecurityException without Bluetooth permission; the
        // manager then starts as if no headset were connected, and later broadcasts can still
        // correct the flag.
        try {
            headsetConnected = adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            Log.w(tag, "No permission to read the Bluetooth state.", e);
            headsetConnected = false;
        }
        // Registered after headsetConnected is first set, so broadcasts then overwrite the initial
        // read. Every constructed manager holds this registration until release is called.
        this.context.registerReceiver(headsetReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
    }

    /** Stops listening for headset changes; call this before discarding the manager. */
    public void release() {
        context.unregisterReceiver(headsetReceiver);
    }

    public boolean isBluetoothAvailable() {
        return headsetConnected;
    }

    public boolean wantsConnection() {
        return wantsConnection;
    }

    /**
     * Routes call audio to the headset (true) or back (false); routing starts only while a
     * headset is connected.
     */
    public void setWantsConnection(boolean wantsConnection) {
        this.wantsConnection = wantsConnection;
        // Asking for routing with no headset only stores the wish; the receiver starts SCO on the
        // next connect broadcast.
        if (wantsConnection && headsetConnected) {
            startSco();
        } else if (!wantsConnection) {
            stopSco();
        }
    }

    /**
     * Starts the SCO link and then marks SCO on; stopSco undoes the same two steps in reverse
     * order.
     */
    private void startSco() {
        // With no AudioManager both SCO helpers do nothing, so only the flags change.
        if (audioManager != null) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }

    private void stopSco() {
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
