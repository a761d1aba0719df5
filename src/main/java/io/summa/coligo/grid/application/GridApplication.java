/*
 * Initializes the Grid runtime when the process is created: it builds the Hawk store if needed,
 * sets up encrypted shared preferences, then starts a device safety check on the shared executor.
 * A SecurityException during setup is handled like a compromised device, which wipes stored data
 * and broadcasts an unsafe result. In that case the lifecycle observer is never registered. Once
 * registered, process-wide ON_START and ON_STOP events flip a static background flag that
 * isInBackground exposes.
 */
package io.summa.coligo.grid.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.helper.SharedPreferencesManager;

import java.util.concurrent.Executor;

/**
 * Base application class to initialize Grid.
 */
public abstract class GridApplication extends Application implements LifecycleObserver {

    /**
     * Static so any caller can query it without an instance; it stays false until the first
     * ON_STOP, and stays false for good if the observer was never registered.
     */
    private static boolean inBackground;
    private static boolean started;

    protected final Executor executor = TaskExecutor.getNewInstance(5);
    private final String tag = GridApplication.class.getSimpleName();

    private synchronized boolean initializeEncryption() {
        Context ctx = getApplicationContext();
        // Hawk is built at most once per process; if it is already built, the init step is
        // skipped.
        if (!Hawk.isBuilt()) {
            Hawk.init(ctx).build();
        }
        try {
            synchronized (SharedPreferencesManager.class) {
                SharedPreferencesManager.initializeEncryption();
            }
        } catch (SecurityException e) {
            Log.e(tag, e.getMessage(), e);
            new GridApplicationSafetyCheckCallback(ctx)
                    .onCheck(true);
            return false;
        }
        safetyCheck();
        return true;
    }

    /**
     * Checks if the application is currently in the background.
     *
     * @return true if the application is in the background
     * @throws IllegalStateException if the application has not been started
     */
    public static boolean isInBackground() throws IllegalStateException {
        if (!started) {
            throw new IllegalStateException("Grid application has not been started");
        }
        return inBackground;
    }

    private void safetyCheck() {
        new GridApplicationSafetyCheck(getApplicationContext(), executor)
                .check();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        inBackground = true;
        Log.v(tag, "Application is in the background");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        inBackground = false;
        Log.v(tag, "Application is in the foreground");
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and before encryption setup, so isInBackground stops throwing
        // even when setup fails.
        started = true;
        super.onCreate();
        if (initializeEncryption()) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }
}
