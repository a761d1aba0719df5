// Stand-in for the root check of Firebase Crashlytics' internal CommonUtils (not on Maven
// Central), as the grid SDK's SecurityCheck calls it: a real check of the running device.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class CommonUtils {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
    };

    private CommonUtils() {
    }

    /**
     * True when the device looks rooted: a build signed with test keys (outside the emulator) or
     * an su binary / Superuser app on the system paths.
     */
    public static boolean isRooted(Context context) {
        boolean emulator = isEmulator();
        String tags = Build.TAGS;
        if (!emulator && tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        return (product != null && (product.contains("sdk") || product.contains("emulator")))
                || (hardware != null && (hardware.contains("goldfish") || hardware.contains("ranchu")));
    }
}
