package com.tallerex.mobile2019.logging;

import android.app.Application;

import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.contacts.util.AppSettings;

/**
 * Controls if logs should be enabled or disabled. Also can use mirror feature. Mirror feature can only be set
 * while logging is enabled.
 */
public class LoggingController {


    private LoggerProvider loggerProvider;
    private AppSettings appSettings;
    private LogReporter logReporter;
    private Application application;

    private boolean enabled  = false;

    /**
     * Installs the no-op logger at once, so nothing is logged before init() reads the stored
     * setting.
     */
    public LoggingController(AppSettings appSettings, LogReporter logReporter) {
        loggerProvider = new LoggerProvider();
        this.appSettings = appSettings;
        this.logReporter = logReporter;
        AppLog.setLogger(loggerProvider.createNoOpLogger());
    }

    /**
     *
     * @param state true means use slf4j logger, false means no - op logger
     * @param reinitAppSettings whether the state is also stored in the app settings
     */
    private void applyState(boolean state, boolean reinitAppSettings) {
        AppLog.setLogger(state ? loggerProvider.createSlf4jLogger() : loggerProvider.createNoOpLogger());
        if(reinitAppSettings) {
            appSettings.setLogEnabled(state);
        }
        // Disabling also deletes all stored logs. This relies on init() having stored the
        // application.
        enabled = state;
        if(!state) {
            logReporter.deleteAllLogs(application);
        }
    }

    /**
     * Acts only on a real state change, so repeated calls do not reinstall loggers or delete logs
     * again.
     */
    public void disable() {
        if(enabled) {
            applyState(false, true);
        }
    }

    public void enable() {
        if(!enabled) {
            applyState(true, true);
        }
    }

    /**
     * Passes false for reinitAppSettings because the value was just read from settings. Starting
     * disabled deletes stored logs on every init.
     */
    public void init(Application application) {
        this.application = application;
        enabled = appSettings.isLogEnabled();
        if(enabled) {
            applyState(true, false);
        }
        else {
            applyState (false, false);
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A mirror can only be attached while enabled. Disabling later does not clear an already
     * attached mirror from AppLog.
     */
    public void setLogSink(LogSink sink) throws RuntimeException {
        if(enabled) {
            AppLog.setMirror(new SinkLogger(sink));
        }
        else {
            throw new RuntimeException("logging off, enable for debug");
        }

    }
}
