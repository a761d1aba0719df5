/*
 * Runs a root check off the caller's thread: the task on the supplied executor asks Crashlytics'
 * CommonUtils whether the device is rooted, records a SecurityException to Crashlytics when it is,
 * and then reports the result through the callback.
 */
package io.summa.coligo.grid.security.check;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.util.concurrent.Executor;

public final class SecurityCheck {

    private final Context ctx;
    private final Executor executor;

    public SecurityCheck(Context ctx, Executor executor) {
        this.ctx = ctx;
        this.executor = executor;
    }

    public void checkSecurity(SecurityCheckCallback callback) {
        executor.execute(() -> {
            boolean rooted = CommonUtils.isRooted(getCtx());
            if (rooted) {
                // a rooted device is reported to Crashlytics before the callback is told
                SecurityException exception = new SecurityException("Detected rooted device");
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            // Called on the executor's thread in both cases, after any Crashlytics report.
            callback.onCheck(rooted);
        });
    }

    public Context getCtx() {
        return ctx;
    }

    public Executor getExecutor() {
        return executor;
    }

}
