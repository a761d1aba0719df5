/*
 * Reports the device's connectivity as a snapshot. snapshot refreshes a set of static flags from
 * ConnectivityManager, TelephonyManager and the airplane-mode setting, then copies them into an
 * immutable NetworkState. The flags are shared by all callers with no locking, so concurrent
 * snapshots can see each other's writes. A flag not written on a given path keeps its value from
 * an earlier call.
 */
package com.tallerex.mobile2019.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tallerex.mobile2019.fragments.PermissionHelper;

public class NetworkStateDetector {
    private static final String TAG = "b";
    /**
     * These static flags are written by updateState and read by NetworkState's field initialisers.
     * They keep their values between snapshots.
     */
    private static boolean dataNetwork = false;
    private static boolean slowDataNetwork = false;
    private static boolean wifi = false;
    private static boolean fourG = false;
    private static boolean roaming = false;
    private static boolean cellular = false;


    /**
     * The field initialisers copy the static flags when the object is built, so a NetworkState
     * does not change when later snapshots update those flags.
     */
    public static class NetworkState {
        public final boolean dataNetwork = NetworkStateDetector.dataNetwork;
        public final boolean slowDataNetwork = NetworkStateDetector.slowDataNetwork;
        public final boolean wifi = NetworkStateDetector.wifi;
        public final boolean roaming = NetworkStateDetector.roaming;
        public final boolean fourG = NetworkStateDetector.getFourG();
        public final boolean cellular = NetworkStateDetector.cellular;

        /**
         * Package-private, so callers outside the package get instances through snapshot.
         */
        NetworkState() {
            // nothing other than object creation to prevent public creation
        }

        @Override
        public String toString() {
            return super.toString()
                    .concat(" isDataNetwork: " + dataNetwork)
                    .concat(" isDataSlowNetwork: " + slowDataNetwork)
                    .concat(" isCellular: " + cellular)
                    .concat(" isWifi: " + wifi)
                    .concat(" is4G: " + fourG)
                    .concat(" isRoaming: " + roaming);
        }

    }

    static boolean getFourG() {
        return fourG;
    }

    /**
     * With a null context it logs and returns, and every flag keeps its last value.
     */
    private static void updateState(Context context) {
        if (context == null) {
            Log.w(TAG, "Cannot retrieve the connectivity state. This is unexpected");
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        dataNetwork = isDataNetworkActive(context);
        cellular = isCellularAvailable(context);

        // With no active Wi-Fi or cellular network, wifi, fourG and roaming are cleared and
        // telephony is skipped. cellular has already been set, and slowDataNetwork keeps its
        // earlier value.
        if (!dataNetwork) {
            fourG = false;
            wifi = false;
            roaming = false;
            Log.i(TAG, "Data Network ? " + " wififalse 4G? false isRoaming false");
            return;
        }

        try {
            // The transport of the active network decides wifi. If a SecurityException is thrown,
            // wifi falls back to false.
            wifi = manager.getNetworkCapabilities(manager.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (SecurityException se) {
            Log.w(TAG, "Security exception retrieving networkCapabilities. assign  isWifi to true", se);
            wifi = false;
        }

        if (telephonyManager != null) {
            boolean hasPhonePermission = PermissionHelper.hasPhoneCallPermissions(context);
            // Roaming is read whether or not phone permission was granted.
            roaming = telephonyManager.isNetworkRoaming();
            if (hasPhonePermission) {
                int networkType = telephonyManager.getDataNetworkType();
                // From Android Q, the NR type also counts as fourG. For example, a connected NR
                // data link gives fourG true on Q and later, but false on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fourG = telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED && (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == TelephonyManager.NETWORK_TYPE_NR);
                } else {
                    fourG = telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED && networkType == TelephonyManager.NETWORK_TYPE_LTE;
                }
                // slowDataNetwork is only recomputed on this path. On the other telephony paths it
                // keeps its previous value.
                slowDataNetwork = isSlowDataType(networkType);
            } else {
                fourG = false;
                Log.w(TAG, "Phone Permissions are denied. Cannot detect Network type.");
            }

        } else {
            roaming = false;
            fourG = false;
        }
        Log.d(TAG, "Is Network API >=" + Build.VERSION_CODES.N + " wifi ? " + wifi + " 4G? " + fourG + " isRoaming " + roaming);
    }

    /**
     * Refreshes the shared flags, then freezes them into a new object. With a null context it
     * returns the previous values.
     */
    public static NetworkState snapshot(Context context) {
        updateState(context);
        return new NetworkState();
    }

    /**
     * Cellular counts as available when the device has a phone radio and airplane mode is off. For
     * example, a GSM phone with airplane mode 1 gives false. If the setting cannot be read,
     * airplaneMode stays 0 and the radio counts as available.
     */
    private static boolean isCellularAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        boolean result = telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        int airplaneMode = 0;
        if (result) {
            try {
                airplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
            } catch (Settings.SettingNotFoundException snfe) {
                Log.e(TAG, "Unexpected exception detecting airplane mode. No setting found ", snfe);
            }
        }
        result = result && airplaneMode == 0;
        return result;
    }

    /**
     * Writes dataNetwork directly as well as returning it. The result is true only when the active
     * network uses cellular or Wi-Fi transport, so an Ethernet-only network gives false. A null
     * capabilities object also gives false.
     */
    private static boolean isDataNetworkActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkCapabilities networkInfo = manager.getNetworkCapabilities(manager.getActiveNetwork());
            dataNetwork = networkInfo != null && (networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        } catch (SecurityException se) {
            Log.w(TAG, "Security exception retrieving networkCapabilities. assign  dataNetwork to true", se);
            dataNetwork = false;
        }
        return dataNetwork;
    }

    /**
     * 1xRTT, CDMA, GPRS and EDGE count as slow. Every other type, including unknown, returns
     * false.
     */
    private static boolean isSlowDataType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return true;
        }
        return false;
    }
}
