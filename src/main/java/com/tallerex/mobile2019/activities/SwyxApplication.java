/*
 * Application class that builds the dependency graph at startup, injects its own collaborators,
 * resets the stored login password unless it is remembered or the start is a service reload, and
 * installs a crash-logging handler. It registers itself for activity lifecycle callbacks and
 * counts started activities. The first start schedules sync jobs, tells chat the app started and
 * starts SwyxService with APP_IN_FOREGROUND. The last stop schedules sync jobs again, tells chat
 * the app stopped and broadcasts APP_IN_BACKGROUND. onCreate's order matters: the component must
 * exist before inject runs, and the injected fields must be set before they are read.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.work.Configuration;

import com.tallerex.mobile2019.core.BuildFlavor;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.SwyxGridApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.injection.component.AppComponentImpl;
import com.tallerex.mobile2019.di.factory.AppModule;
import com.tallerex.mobile2019.intent.ModelIntent;
import com.tallerex.mobile2019.model.QuitState;
import com.tallerex.mobile2019.service.SwyxService;
import com.tallerex.mobile2019.sync.SyncManager;

import java.io.File;
import java.util.Date;

/**
 * The application class.
 */
public class SwyxApplication extends SwyxGridApplication
        implements Application.ActivityLifecycleCallbacks, ForegroundStateProvider, Configuration.Provider {

    private static final AppLog logger = AppLog.forClass(SwyxApplication.class);

    /**
     * Static copies set in onCreate; they are null until onCreate has run.
     */
    private static Resources appResources;

    private static File filesDirectory;

    /**
     * This field and the four below are filled by getAppComponent().inject(this) in onCreate and
     * are used after that call.
     */
    AppSettings preferences;

    LoggingController appInitializer;

    SyncStatus shutdownHelper;

    SyncManager sessionManager;

    ChatFacade chatManager;

    /**
     * Makes installCrashHandler a one-time step per application instance.
     */
    private boolean exceptionHandlerInstalled;

    public static Resources getAppResources() {
        return appResources;
    }

    public static File getFilesDirectory() {
        return filesDirectory;
    }

    /**
     * Started minus stopped activities, changed only by onActivityStarted and onActivityStopped.
     */
    private int activityCount;

    @Override
    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return activityCount > 0;
    }

    /**
     * The root of the dependency injection graph.
     */
    private AppComponent appComponent;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logger.debug("onActivityCreated: => " + activity.getClass());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logger.debug("onActivityDestroyed: => " + activity.getClass());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.debug("onActivityPaused: => " + activity.getClass());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.debug("onActivityResumed: => " + activity.getClass());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        logger.debug("onActivitySaveInstanceState: => " + activity.getClass());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        logger.debug(
                "onActivityStarted: activityCount " + activityCount + " ++ =>" + activity.getClass());

        // Example: A starts (0 to 1) and runs the startup work; B starts (1 to 2) and does
        // nothing. Because Android starts the new activity before stopping the old one, switching
        // screens never drops the count to 0.
        if (activityCount == 1) {
            sessionManager.scheduleSyncJobs();
            chatManager.onApplicationStarted();

            Intent svcIntent = new Intent(this, SwyxService.class);
            svcIntent.setAction("APP_IN_FOREGROUND");
            // From API 26 the service is started with startForegroundService, which obliges it to
            // call startForeground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(svcIntent);
            } else {
                startService(svcIntent);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        logger.debug(
                "onActivityStopped: activityCount " + activityCount + " -- " + activity.getClass());
        if (activityCount == 0) {
            // Sync jobs are scheduled on both the foreground and the background transition.
            sessionManager.scheduleSyncJobs();
            chatManager.onApplicationStopped();
            sendBroadcast(new ModelIntent(QuitState.APP_IN_BACKGROUND));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BuildFlavor.setFlavor("release");

        registerActivityLifecycleCallbacks(this);
        // appComponent must be built here, before getAppComponent().inject below, or that call
        // hits a null component.
        initComponent();

        appResources = this.getResources();
        filesDirectory = this.getFilesDir();

        net.danlew.android.joda.JodaTimeAndroid.init(this);
        getAppComponent().inject(this);
        // appInitializer was just injected on the previous line, so init cannot move above inject.
        appInitializer.init(this);

        // This needs preferences, which inject supplies.
        resetPasswordIfNeeded();

        installCrashHandler();

        logger.debug("============= Build type: release ===============");
        logger.debug("onCreate()");
        // Installs a VM policy that has no detections enabled, replacing any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public void onTerminate() {
        logger.debug("onTerminate()");
        shutdownHelper.start();
        super.onTerminate();
    }

    private void resetPasswordIfNeeded() {
        Date expiryDate = preferences.getExpiryDate();
        // The expiry date is cleared right after reading, so the reload check applies to this
        // start only; later starts fall back to the remember-password flag unless a new date is
        // stored.
        preferences.setExpiryDate(null);
        // An expiry date still in the future means the service was only reloaded.
        if (expiryDate != null && expiryDate.after(new Date())) {
            logger.debug("Password not cleared, just a service reload.");
            return;
        }
        // Example: an expiry date one hour ahead keeps the password and returns early; a null or
        // past date reaches here, where the password is cleared and the empty-password prompt is
        // enabled unless remember is on.
        if (!preferences.isRememberPassword()) {
            logger.debug("Clear password.");
            preferences.setLoginPassword(null);
            preferences.setAskOnEmptyPassword(true);
        } else {
            logger.debug("Keep password.");
        }
    }

    private void initComponent() {
        AppComponentImpl.Builder builder = AppComponentImpl.builder();
        builder.module(new AppModule(this));

        appComponent = builder.build();
    }

    private void installCrashHandler() {
        if (exceptionHandlerInstalled) {
            return;
        }
        // The previous handler is captured before replacing it, so the new handler forwards to it
        // instead of calling itself.
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler =
                new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread thread, Throwable ex) {
                        logger.errorFormat("AndroidRuntime",
                                "FATAL EXCEPTION: " + thread.getName(), ex);
                        // After logging, the crash goes on to the earlier handler; with none, the
                        // process exits with status 2.
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(thread, ex);
                        } else {
                            System.exit(2);
                        }
                    }
                };
        Thread.setDefaultUncaughtExceptionHandler(handler);
        exceptionHandlerInstalled = true;
    }

    /**
     * WorkManager starts on demand with this configuration; SyncManager, built by inject() in
     * onCreate, needs it.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Returns a default configuration with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }

    /**
     * Provides the DI app components to the consumer.
     *
     * @return The {@link AppComponent}.
     */
    public AppComponent getAppComponent() {
        return this.appComponent;
    }
}
