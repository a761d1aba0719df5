/*
 * Receives Firebase push messages and service lifecycle callbacks, and uses each one to wake the
 * device and bring the Grid connection up. onCreate subscribes an auth listener that drains the
 * message queue whenever the connection reports connected, and onDestroy removes that listener.
 * Each received message restarts the heartbeat or triggers a reconnect, is queued and drained, and
 * pushes back a delayed heartbeat stop. The stop tasks share a static map of run flags, so only
 * the most recently scheduled one acts, and it stops the heartbeat only when the app is in the
 * background with no active calls.
 */
package io.summa.coligo.grid.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.summa.coligo.grid.ConnectionManager;
import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.GridProvider;
import io.summa.coligo.grid.IConnectionManager;
import io.summa.coligo.grid.application.GridApplication;
import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.error.GridError;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extend this class to receive incoming push notifications.
 */
abstract public class GridNotificationService extends FirebaseMessagingService {

    /**
     * This map is static, so pending heartbeat stops are shared across service instances. TRUE
     * lets a task run and FALSE marks it cancelled. Each task removes its own entry when it runs,
     * so the map holds only tasks still waiting on the handler.
     */
    private static final ConcurrentHashMap<Runnable, Boolean> scheduledActions = new ConcurrentHashMap<>();

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * service.
     */
    private final Handler handler = new Handler();
    /**
     * Set while wakeUp runs, so overlapping calls return early; every exit path of wakeUp clears
     * it.
     */
    private final AtomicBoolean wakingUp = new AtomicBoolean();
    /**
     * Messages wait here until they are drained, either right after handleMessage queues one or
     * when the listener sees the connection come up.
     */
    private final LinkedBlockingQueue<RemoteMessage> messages = new LinkedBlockingQueue<>();

    private final String lifecycleEvent = "FCM service lifecycle event: ";
    public final String TAG = GridNotificationService.class.getSimpleName();

    private final AuthListener authListener = new AuthListener() {
        @Override
        public void onConnecting() {}

        @Override
        public void onConnected() {
            // Drains whatever is still queued once the connection is up.
            consumeMessages();
        }

        @Override
        public void onDisconnected() {
            Log.w(TAG, "onDisconnected()");
        }

        @Override
        public void onError(GridError gridError) {
            Log.w(TAG, "onError(): " + gridError.getErrorMessage());
        }

    };

    private void consumeMessage(RemoteMessage message) {
        Log.d(TAG, String.format("consumeMessage(): message = %s", message.toString()));
    }

    /**
     * Synchronized so the listener callback and handleMessage don't drain at the same time; a null
     * from poll is skipped and isEmpty is checked again.
     */
    private synchronized void consumeMessages() {
        while (!messages.isEmpty()) {
            RemoteMessage message =  messages.poll();
            if (null == message) continue;
            consumeMessage(message);
        }
    }

    private void handleMessage(RemoteMessage message) {
        // When connected, the heartbeat is restarted; otherwise a reconnect is requested. In both
        // cases the message is then queued, drained, and the delayed heartbeat stop is pushed
        // back.
        IConnectionManager connectionManager = GridProvider.INSTANCE.obtain(thisContext()).getConnectionManager();
        if (connectionManager.isConnected()) {
            Log.v(TAG, "Starting HeartBeat");
            connectionManager.startHeartBeat();
        } else {
            Log.v(TAG, "Reconnecting");
            connectionManager.reconnect();
        }

        messages.add(message);
        consumeMessages();
        scheduleHeartBeatStop();
    }

    /**
     * An IllegalStateException from the application's background check propagates to the caller;
     * the scheduled stop task catches it.
     */
    private Boolean isBackground() throws IllegalStateException {
        return GridApplication.isInBackground();
    }

    /**
     * Posts a task that runs after 60 seconds (1000 * 60 ms) and acts only if it is still the
     * newest stop. Example: a message at 0 s schedules A for 60 s; a second message at 30 s flags
     * A FALSE and schedules B for 90 s; A runs at 60 s, sees FALSE and returns, and B decides at
     * 90 s.
     */
    private synchronized void scheduleHeartBeatStop() {
        // Mark every pending stop as cancelled; only the newest one may run
        for (Runnable runnable: scheduledActions.keySet()) {
            scheduledActions.put(runnable, Boolean.FALSE);
            String text = String.format("Cancelled scheduled HeartBeat stop: %s", runnable);
            Log.v(TAG, text);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Reading the flag and then removing it clears this task's entry whether or not it
                // aborts. A missing entry (null) counts as allowed to run.
                Boolean keepRunning = scheduledActions.get(this);
                scheduledActions.remove(this);
                if (null != keepRunning && !keepRunning) {
                    String text = String.format("Scheduled HeartBeat stop is aborted: %s", this);
                    Log.w(TAG, text);
                    return;
                }
                try {
                    Grid grid = GridProvider.INSTANCE.obtain(thisContext());
                    ICallManager callManager = grid.getCallManager();
                    // The heartbeat stops only when the app is in the background with no active
                    // calls. Otherwise a fresh stop is scheduled, which cancels any others, so the
                    // check repeats every minute.
                    if (isBackground() && callManager.getActiveCalls().isEmpty()) {
                        Log.v(TAG, "Executing scheduled HeartBeat stop");
                        grid.getConnectionManager().stopHeartBeat();
                    } else {
                        Log.v(TAG, "Re-scheduling HeartBeat stop");
                        scheduleHeartBeatStop();
                    }
                } catch (IllegalStateException e) {
                    // If the background check or a grid lookup throws, the error is only logged
                    // and no further stop is scheduled, so the heartbeat keeps running.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        };
        scheduledActions.put(task, Boolean.TRUE);
        handler.postDelayed(task, 1000 * 60);
        Log.v(TAG, "Scheduled HeartBeat stop");
    }

    private void wakeUp() {
        if (wakingUp.get()) {
            Log.w(TAG, "Waking up: already happening");
            return;
        }
        wakingUp.set(true);
        Log.v(TAG, "Waking up: starting");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            // Both wake locks have a 2500 ms timeout, so they release themselves.
            // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on briefly
            // after release.
            PowerManager.WakeLock alive = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
            alive.acquire(2500);
            PowerManager.WakeLock full = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
            full.acquire(2500);
            Log.v(TAG, "Waking up: completed");
        } else {
            Log.e(TAG, "Waking up: no power manager");
        }
        // A null grid or connection manager ends the wake-up after logging, and the flag is
        // cleared first so later calls are not blocked.
        Grid grid = GridProvider.INSTANCE.obtain(thisContext());
        if (null == grid)  {
            Log.e(TAG, "Grid is null");
            wakingUp.set(false);
            return;
        }
        IConnectionManager cm = grid.getConnectionManager();
        if (null == cm) {
            Log.e(TAG, "Grid connection manager is null");
            wakingUp.set(false);
            return;
        }
        if (cm.isConnected()) {
            Log.v(TAG, "Grid is connected");
        } else {
            Log.v(TAG, "Grid is not connected, reconnecting");
            cm.reconnect();
        }
        wakingUp.set(false);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, lifecycleEvent + "onCreate()");
        // Wakes the device before subscribing the listener that drains queued messages on connect;
        // onDestroy unsubscribes the same listener.
        wakeUp();
        GridProvider grid = GridProvider.INSTANCE;
        grid.obtain(thisContext()).getConnectionManager().subscribe(authListener);
        super.onCreate();
    }

    @Override
    public void onDeletedMessages() {
        // A notice that messages were dropped gets the same wake-up and reconnect attempt, but
        // nothing is queued.
        wakeUp();
        Log.d(TAG, lifecycleEvent + "onDeletedMessages()");
        super.onDeletedMessages();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, lifecycleEvent + "onDestroy()");
        GridProvider.INSTANCE.obtain(thisContext()).getConnectionManager().unsubscribe(authListener);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, lifecycleEvent + "onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        wakeUp();
        // Empty data is only logged as a warning; the message is still handled and queued.
        if (message.getData().isEmpty()) {
            Log.w(TAG, lifecycleEvent + "onMessageReceived()" + ": empty data");
        } else {
            Log.i(TAG, lifecycleEvent + "onMessageReceived()" + ": " + message.getData());
        }
        handleMessage(message);
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String token) {
        wakeUp();
        Log.d(TAG, lifecycleEvent + "onNewToken()");
        Grid grid = GridProvider.INSTANCE.obtain(thisContext());
        ConnectionManager.ConnState state = grid.getConnectionManager().getConnectionState();
        // When connected, the call service is subscribed only if calls are enabled, and chat is
        // always subscribed. When disconnected, a reconnect is requested. Any other state is left
        // alone.
        if (state == ConnectionManager.ConnState.CONNECTED) {
            Log.d(TAG, "onNewToken: lib is connected, subscribe to services");
            if (grid.getCallManager().callsEnabled()) {
                Log.v(TAG, "subscribeToService: CALL, onNewToken");
                grid.getNotificationManager().subscribeToService("call");
            }
            Log.v(TAG, "subscribeToService: CHAT, onNewToken");
            grid.getNotificationManager().subscribeToService("chat");
        } else if (state == ConnectionManager.ConnState.DISCONNECTED) {
            grid.getConnectionManager().reconnect();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, lifecycleEvent + "onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * Supplies the service itself as the Context passed to GridProvider.obtain.
     */
    private Context thisContext() { return this; }
}
