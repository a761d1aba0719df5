package com.tallerex.mobile2019.chat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.application.GridApplication;
import io.summa.coligo.grid.application.GridApplicationSafetyCheck;
import io.summa.coligo.grid.application.GridApplicationSafetyCheckCallback;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.helper.SharedPreferencesManager;

import java.util.concurrent.Executor;

/**
 * Base class for maintaining global application state.
 *
 */
public class SwyxGridApplication extends Application implements LifecycleObserver {

    /**
     * Executor on which the safety check runs its work.
     */
    protected final Executor taskExecutor = TaskExecutor.getNewInstance(5);
    /**
     * Log lines from this class appear under GridApplication's simple name, not this class's name.
     */
    private final String TAG = GridApplication.class.getSimpleName();

    /**
     * Sets up the encryption needed to store encrypted preferences and runs the safety check.
     *
     * @return {@code false} if the encryption could not be initialized; otherwise {@code true}.
     */
    private synchronized boolean initializeSecurity() {
        Context context = getApplicationContext();
        // The isBuilt guard makes Hawk's set-up run at most once, even if this method is
        // entered again.
        if (!Hawk.isBuilt()) {
            Hawk.init(context).build();
        }

        try {
            // Encryption setup holds the SharedPreferencesManager class lock, so it does not
            // overlap other code that locks the same class.
            synchronized (SharedPreferencesManager.class) {
                SharedPreferencesManager.initializeEncryption();
            }
        } catch (SecurityException e) {
            // When encryption cannot be set up, the callback is invoked directly with true, the
            // safety check is skipped and the method reports failure.
            Log.e(TAG, e.getMessage(), e);
            new GridApplicationSafetyCheckCallback(context).onCheck(true);
            return false;
        }

        // The safety check starts only after encryption has been initialized.
        runSafetyCheck();
        return true;
    }

    /**
     * Runs the Grid application safety check on the task executor.
     */
    private void runSafetyCheck() {
        new GridApplicationSafetyCheck(getApplicationContext(), taskExecutor)
                .check();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.v(TAG, "Application is in the background");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.v(TAG, "Application is in the foreground");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the security algorithms & plumbing to support encrypted storage.
        if(initializeSecurity()) {
            // Reached only when initializeSecurity returned true.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }
}
