/*
 * Singleton that runs a caller-supplied HeartbeatOperation on one background thread, first 30
 * seconds after starting and then 30 seconds after each run ends. Starting cancels any running
 * beat first, so at most one is scheduled. Both methods are synchronized on the enum instance.
 */
package io.summa.coligo.grid;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the socket heartbeat every 30 seconds (the Phoenix default) until stopped. Starting again
 * replaces the running beat.
 */
public enum HeartBeat {
    INSTANCE;

    private static final long INTERVAL_SECONDS = 30;

    private final String tag = HeartBeat.class.getSimpleName();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> beat;

    public synchronized void startHeartBeat(final HeartbeatOperation operation) {
        stopHeartBeat();
        // scheduleWithFixedDelay counts the 30 seconds from the end of each run, so a slow tick
        // pushes the next one later instead of letting runs pile up.
        beat = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runtime exceptions are caught because an uncaught one would stop every later run
                // of the scheduled task; a false result is only logged.
                try {
                    if (!operation.execute()) {
                        Log.w(tag, "Heartbeat failed.");
                    }
                } catch (RuntimeException e) {
                    Log.e(tag, "Heartbeat error.", e);
                }
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopHeartBeat() {
        if (beat != null) {
            // cancel(false) lets a tick that is already running finish instead of interrupting it.
            beat.cancel(false);
            beat = null;
        }
    }
}
