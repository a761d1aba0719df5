package com.tallerex.mobile2019.device;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a release build signed with test keys, an su binary on one
 * of the usual paths, or an installed Superuser app.
 */
public final class RootDetectionTool {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"
    };

    private RootDetectionTool() {
    }

    public static boolean isRootedDevice() {
        return hasTestKeys() || hasSuBinary();
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
