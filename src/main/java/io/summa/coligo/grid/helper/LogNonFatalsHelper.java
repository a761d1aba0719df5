/*
 * Static helpers that log a handled exception to Logcat and record it as a non-fatal report in
 * Firebase Crashlytics.
 */
package io.summa.coligo.grid.helper;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Logs a handled failure and records it as a non-fatal report.
 */
public final class LogNonFatalsHelper {

    private LogNonFatalsHelper() {
    }

    public static void log(Class<?> source, String method, Throwable throwable) {
        // For example, source ChatManager and method "leaveChat" give "ChatManager.leaveChat()",
        // used both as log text and as a Crashlytics breadcrumb.
        String where = source.getSimpleName() + "." + method + "()";
        Log.e(source.getSimpleName(), where + " failed", throwable);
        FirebaseCrashlytics.getInstance().log(where);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Records the exception without the class-and-method breadcrumb.
     */
    public static void log(Class<?> source, Context context, Throwable throwable) {
        Log.e(source.getSimpleName(), "Non-fatal error", throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
