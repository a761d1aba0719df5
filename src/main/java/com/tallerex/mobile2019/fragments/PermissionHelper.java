/*
 * Checks and requests runtime permissions for calls, Bluetooth audio and storage through
 * ContextCompat, ActivityCompat and Fragment. The telephony check and request both branch on SDK
 * level 31, where BLUETOOTH_CONNECT joins the set. The Bluetooth helpers feed that check. The
 * static methods cover calls and Bluetooth, while the storage pair are instance methods. Results
 * of a request reach the host's onRequestPermissionsResult under the caller's request code.
 */
package com.tallerex.mobile2019.fragments;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.logging.AppLog;

/**
 * This class checks the permissions that are needed for different features.
 */
public class PermissionHelper {


    /**
     * The log.
     */
    private static final AppLog log = AppLog.forClass(PermissionHelper.class);

    /**
     * True, if the user has the required permissions for making MO and MT calls.
     *
     * @param context the context
     * @return true, if the required permissions are granted
     */
    public static boolean hasTelephonyPermissions(Context context) {
        // From SDK 31 the whole || chain is the ternary's condition. It yields true only when all
        // four permissions are granted and isBluetoothPermissionDenied is false, so a
        // BLUETOOTH_CONNECT that is not granted but still warrants a rationale passes. The context
        // is cast to Activity, which throws ClassCastException for any other context.
        // Short-circuiting reaches that cast only once the first four are granted.
        if (VERSION.SDK_INT >= 31)
            return ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, permission.USE_SIP) != PackageManager.PERMISSION_GRANTED ||
                    (isBluetoothPermissionDenied((Activity) context)) ? false : true;
        else
            return (ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) &&
                    ContextCompat.checkSelfPermission(context, permission.USE_SIP) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A narrower check than hasTelephonyPermissions: only READ_PHONE_STATE and CALL_PHONE, with no
     * SDK branch, so it can be true while audio or SIP are missing.
     */
    public static boolean hasPhoneCallPermissions(Context context) {
        return (ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request the permissions for MO and MT calls.
     *
     * @param host        the host
     * @param requestcode the requestcode
     */
    public static void requestTelephonyPermissions(Activity host, int requestcode) {
        // From SDK 31 BLUETOOTH_CONNECT is also asked for, matching the extra condition in
        // hasTelephonyPermissions.
        final String[] perms = (VERSION.SDK_INT >= 31) ? new String[]{
                permission.READ_PHONE_STATE,
                permission.CALL_PHONE,
                permission.RECORD_AUDIO,
                permission.USE_SIP,
                permission.BLUETOOTH_CONNECT

        } : new String[]{
                permission.READ_PHONE_STATE,
                permission.CALL_PHONE,
                permission.RECORD_AUDIO,
                permission.USE_SIP,
        };
        ActivityCompat.requestPermissions(host, perms, requestcode);
    }

    /**
     * True only when BLUETOOTH_CONNECT is not granted and no rationale is due. Android also
     * reports no rationale before the first request, so a permission never asked for counts here
     * as denied.
     */
    public static boolean isBluetoothPermissionDenied(Activity host) {
        return (!hasBluetoothConnectPermission(host)) && !(shouldShowBluetoothRationale(host));
    }

    public static boolean shouldShowBluetoothRationale(Activity host) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, permission.BLUETOOTH_CONNECT);
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Checks if the permissions WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are granted.
     */
    public boolean hasStoragePermissions(Context context) {
        // Calls Context.checkSelfPermission directly rather than through ContextCompat. Both reads
        // must come back granted for true.
        int permissionread = context.checkSelfPermission(permission.READ_EXTERNAL_STORAGE);
        int permissionwrite = context.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);

        if (permissionread == PackageManager.PERMISSION_GRANTED &&
                permissionwrite == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request storage permissions from android.
     */
    public void requestStoragePermissions(Fragment fragment, int requestcode) {
        log.debug("Request READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions");
        // Requested through the fragment, so the result reaches that fragment's
        // onRequestPermissionsResult with requestcode.
        fragment.requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, requestcode);
    }

}
