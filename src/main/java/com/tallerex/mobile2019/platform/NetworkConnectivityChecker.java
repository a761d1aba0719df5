/*
 * Answers connectivity queries with the system ConnectivityManager, fetched once at construction.
 * Each isConnected call checks the capabilities of whichever network is active at that moment.
 */
package com.tallerex.mobile2019.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tallerex.mobile2019.sip.api.ConnectionStatus;

public class NetworkConnectivityChecker implements ConnectionStatus {

  private final ConnectivityManager connectivityManager;

  public NetworkConnectivityChecker(Context context) {
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Null when no network is active or the manager returns no capabilities for it.
   */
  private NetworkCapabilities getActiveCapabilities() {
    Network activeNetwork = connectivityManager.getActiveNetwork();
    if (activeNetwork == null) {
      return null;
    } else {
      return connectivityManager.getNetworkCapabilities(activeNetwork);
    }
  }

  @Override
  public boolean isConnected() {
    NetworkCapabilities capabilities = getActiveCapabilities();
    if (capabilities != null) {
      // True only when the active network uses a cellular transport; Wi-Fi or any other transport
      // gives false.
      return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    } else {
      return false;
    }
  }
}
