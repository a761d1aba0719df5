package io.summa.coligo.grid.network;

import android.net.NetworkInfo;

/**
 * Network state changes seen by NetworkStateReceiver.
 */
public interface NetworkStateCallback {

    void onConnectionStateChanged(NetworkInfo.State state);
}
