/*
 * Runs a SecurityCheck on the given executor and hands its verdict to a
 * GridApplicationSafetyCheckCallback, which wipes data when needed and broadcasts ACTION with
 * EXTRA_SAFE.
 */
package io.summa.coligo.grid.application;

import android.content.Context;

import io.summa.coligo.grid.security.check.SecurityCheck;
import io.summa.coligo.grid.security.check.SecurityCheckCallback;

import java.util.concurrent.Executor;

public class GridApplicationSafetyCheck {

    public static final String ACTION = "SAFETY_CHECKED";
    public static final String EXTRA_SAFE = "EXTRA_SAFE";
    private final Context ctx;
    private final SecurityCheckCallback checkCallback;
    private final Executor executor;

    public GridApplicationSafetyCheck(Context ctx, Executor executor) {
        this.ctx = ctx;
        this.executor = executor;
        this.checkCallback = new GridApplicationSafetyCheckCallback(ctx);
    }

    /**
     * A new SecurityCheck is built for each call, while the same callback instance is reused
     * across calls.
     */
    public synchronized void check() {
        new SecurityCheck(ctx, executor)
                .checkSecurity(checkCallback);
    }
}
