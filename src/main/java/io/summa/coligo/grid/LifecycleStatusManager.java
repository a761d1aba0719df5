/*
 * Watches the whole app's foreground and background transitions through the process lifecycle and
 * uses them to drop and restore the grid connection. When the app goes to the background with no
 * active or inactive calls, it schedules a task that, after 30 seconds, broadcasts
 * BROADCAST_ACTION_SCHEDULED_DISCONNECT if the app is still in the background. While calls exist
 * nothing is scheduled, and the end of a call while in the background retries. Returning to the
 * foreground cancels a pending task and reconnects when the connection is disconnected or in
 * error, or the app stayed away at least a minute.
 */
package io.summa.coligo.grid;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.summa.coligo.grid.call.CallListenerAdapter;
import io.summa.coligo.grid.lifecycle.ILifecycleStatusManager;
import io.summa.coligo.grid.lifecycle.LifecycleStatusListener;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.Reason;

import java.security.GeneralSecurityException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleStatusManager extends GridConnectedManager<LifecycleStatusListener, LifecycleStatusManager.LifecycleStatus> implements
                                                                                                                       ILifecycleStatusManager, LifecycleObserver {

    enum LifecycleStatus {
        BACKGROUND,
        FOREGROUND
    }

    private final String TAG = LifecycleStatusManager.class.getSimpleName();

    /**
     * A single-thread scheduler owned by this manager, so at most one disconnect task runs at a
     * time.
     */
    private final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1);

    /**
     * Action of the broadcast sent through the grid's context once the app has stayed in the
     * background for the scheduled delay. Receivers must register for this exact string.
     */
    public static final String BROADCAST_ACTION_SCHEDULED_DISCONNECT = "BROADCAST_ACTION_SCHEDULED_DISCONNECT";

    /**
     * Handle of the pending disconnect task. A non-null value means a task was scheduled since the
     * last return to the foreground; onStart clears it.
     */
    private Future<?> future;

    /**
     * Atomic because the scheduler thread and call callbacks read it while the lifecycle callbacks
     * write it.
     */
    private final AtomicBoolean isInBackground = new AtomicBoolean();
    /**
     * Wall-clock milliseconds of the stop that found no calls. It is reset to 0 in onStart and
     * compared with the current time by hasMinutePassed.
     */
    private long mBackgroundStarted;

    private final CallListenerAdapter mCallListener = new CallListenerAdapter() {

        @Override
        public void onEndCall(Call call, Reason reason) {

            super.onEndCall(call, reason);

            // A stop that happened during a call returned before scheduling anything, so future is
            // still null. This second onStop therefore passes the repeat guard and re-checks the
            // call lists.
            if (isInBackground.get()) {
                onStop();
            }
        }
    };

    private final Runnable scheduledDisconnect = new Runnable() {

        @Override
        public void run() {

            // future.cancel(true) interrupts the task if it is already running on the scheduler
            // thread; a task cancelled before it starts never runs.
            if (Thread.currentThread().isInterrupted()) {
                Log.w(TAG, "run() called: THREAD IS INTERRUPTED");
                return;
            }

            // Re-checked at run time because the app may have returned to the foreground after the
            // task was scheduled but before onStart cancelled it.
            if (isInBackground.get()) {
                Log.d(TAG, "run() called: BROADCAST");

                Intent disconnectIntent = new Intent(BROADCAST_ACTION_SCHEDULED_DISCONNECT);
                grid.getContext().sendBroadcast(disconnectIntent);
            } else {
                Log.w(TAG, "run() called: BROADCAST SKIPPED");
            }
        }
    };

    // Observes the process lifecycle to track foreground/background transitions
    LifecycleStatusManager() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Integer division truncates to whole seconds. Started at 1,000,000 ms, a current time of
     * 1,059,999 ms gives 59 and false, while 1,060,000 ms gives 60 and true.
     */
    private boolean hasMinutePassed() {

        final long now = System.currentTimeMillis();

        final long diff = (now - mBackgroundStarted) / 1000;

        return diff >= 60;
    }

    private void onStart() {

        Log.d(TAG, "onStart() called");

        isInBackground.set(false);

        // Only a stop that scheduled a disconnect leaves future set. A return after a stop during
        // a call, or with no stop at all, does nothing more.
        if (null != future) {

            Log.d(TAG, "Thread: ALIVE");

            if (!future.isDone()) {

                Log.d(TAG, "Thread: START INTERRUPTED");

                future.cancel(true);
            }

            // Also reconnects when the scheduled task has not fired yet, provided the absence
            // reached a minute.
            if (grid.getConnectionManagerInternal().getConnectionState() == ConnectionManager.ConnState.DISCONNECTED ||
                grid.getConnectionManagerInternal().getConnectionState() == ConnectionManager.ConnState.ERROR ||
                hasMinutePassed()) {

                Log.d(TAG, "Thread: RECONNECT");

                grid.getConnectionManagerInternal().reconnect();
            }

            // Clearing both lets the next stop schedule afresh and ends the background period.
            mBackgroundStarted = 0;
            future = null;
        } else {
            Log.w(TAG, "Thread: NOTHING SCHEDULED, " + this);
        }
    }

    private void onStop() {

        Log.d(TAG, "onStop() called");

        // Repeated stops while in background are ignored once a timer exists, so the first
        // stop's timer stands.
        if (isInBackground.get() && null != future) {
            Log.v(TAG, "Already in background");
            return;
        }

        isInBackground.set(true);

        // A call in either list keeps the disconnect timer from being scheduled.
        final boolean callNoRunning = grid.getCallManagerInternal().getActiveCalls().isEmpty()
            && grid.getCallManagerInternal().getInactiveCalls().isEmpty();

        if (callNoRunning) {

            Log.d(TAG, "STOP: CALLS NOT RUNNING");

            mBackgroundStarted = System.currentTimeMillis();
        } else {
            Log.d(TAG, "STOP [ CALLS RUNNING ]");
            // Returns with isInBackground already true and no timer. mCallListener calls onStop
            // again when a call ends.
            return;
        }

        // Cancels any earlier task so only the newest schedule is pending.
        if (null != future) {

            Log.d(TAG, "Thread: ALIVE (2)");

            if (!future.isDone()) {

                Log.d(TAG, "Thread: START INTERRUPTED (2)");

                future.cancel(true);
            }
        }

        Log.d(TAG, "Thread: SCHEDULE, " + this);

        // The disconnect broadcast fires 30 seconds after this stop unless onStart cancels it
        // first.
        future = SCHEDULER.schedule(scheduledDisconnect, 30, TimeUnit.SECONDS);
    }

    /**
     * Process-level ON_START, dispatched when the app's first activity starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {

        Log.d(TAG, "appInForeground() called");

        // here you came from background

        onStart();
    }

    /**
     * Process-level ON_STOP, dispatched after the app's last activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {

        Log.d(TAG, "appInBackground() called");

        onStop();
    }

    public boolean isAppInBackground() {
        return isInBackground.get();
    }

    @Override
    public void registerGridController(Grid grid) throws GeneralSecurityException {

        super.registerGridController(grid);

        // Uses the call manager of the grid just registered, so call endings while in the
        // background restart the disconnect timer.
        this.grid.getCallManagerInternal().subscribeInternal(mCallListener);
    }

    @Override
    protected void notifyInternalObservers(LifecycleStatus eventType, Object... args) {

        // Maps each status to the matching listener method. Internal subscribers are kept in a
        // separate list, and notifyObservers below does the same for the public list.
        for (LifecycleStatusListener listener : mSubscriberInternalList) {

            switch (eventType) {
                case BACKGROUND:
                    listener.inBackground();
                    break;

                case FOREGROUND:
                    listener.inForeground();
                    break;
            }
        }
    }

    @Override
    protected void notifyObservers(LifecycleStatus eventType, Object... args) {

        for (LifecycleStatusListener listener : mSubscriberList) {

            switch (eventType) {
                case BACKGROUND:
                    listener.inBackground();
                    break;

                case FOREGROUND:
                    listener.inForeground();
                    break;
            }
        }
    }
}
