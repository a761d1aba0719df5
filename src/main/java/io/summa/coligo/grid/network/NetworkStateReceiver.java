/*
 * Passes Android connectivity broadcasts to the one NetworkStateCallback given at construction.
 * Each matching broadcast looks up the active network again instead of reading the intent's
 * extras.
 */
package io.summa.coligo.grid.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity broadcasts and tells the callback the new state of the active network (DISCONNECTED when there is none).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final NetworkStateCallback callback;

    public NetworkStateReceiver(NetworkStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so the receiver reports nothing for it.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and the lack of an active network are reported as
        // DISCONNECTED.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        callback.onConnectionStateChanged(info != null ? info.getState() : NetworkInfo.State.DISCONNECTED);
    }
}
