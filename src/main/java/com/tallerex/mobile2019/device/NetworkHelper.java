/*
 * Static helpers that look up the ConnectivityManager and report whether the active network, or a
 * given one, runs over cellular or Wi-Fi. Each boolean check returns false when the manager, the
 * network or its capabilities are null. Callers therefore never have to handle null from these
 * checks.
 */
package com.tallerex.mobile2019.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkHelper {
    public static Network getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            return cm.getActiveNetwork();
        }

        return null;
    }

    /**
     * Returns null when there is no ConnectivityManager or no active network. Otherwise it returns
     * the capabilities, which may themselves be null.
     */
    private static NetworkCapabilities getActiveNetworkCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                return cm.getNetworkCapabilities(activeNetwork);
            }
        }

        return null;
    }

    private static NetworkCapabilities getNetworkCapabilities(Context context, Network network) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null network gives null without any capability lookup.
        if (cm != null && network != null) {
            return cm.getNetworkCapabilities(network);
        }

        return null;
    }

    public static boolean isCellular(Context context, Network network) {
        NetworkCapabilities nc = NetworkHelper.getNetworkCapabilities(context, network);

        if (nc == null) {
            return false;
        }

        return nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean hasCellularOrWifi(Context context) {
        NetworkCapabilities nc = NetworkHelper.getActiveNetworkCapabilities(context);

        if (nc == null) {
            return false;
        }

        // True when either transport is present. A network with only another transport, such as
        // Ethernet, gives false.
        return nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifi(Context context, Network network) {
        NetworkCapabilities nc = NetworkHelper.getNetworkCapabilities(context, network);

        if (nc == null) {
            return false;
        }

        return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifiActive(Context context) {
        NetworkCapabilities nc = NetworkHelper.getActiveNetworkCapabilities(context);

        // Gives the same result as isWifi applied to the active network, folded into one
        // expression.
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
