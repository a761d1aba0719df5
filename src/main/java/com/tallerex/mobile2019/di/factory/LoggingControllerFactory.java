/*
 * Supplies a LoggingController by fetching an AppSettings and a LogReporter from their providers
 * and passing both to module.provideLoggingController. get() is the entry point; the static
 * provideLoggingController does the work and throws NullPointerException through Preconditions if
 * the module returns null, so get() never returns null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoggingControllerFactory implements Factory<LoggingController> {
    private final AppModule module;
    /**
     * appSettingsProvider holds the AppSettings and logReporterProvider the LogReporter, and get()
     * must keep that order.
     */
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<LogReporter> logReporterProvider;
    /**
     * Parameter names lack the Provider suffix of the fields they fill; the providers are only
     * stored here, not called.
     */
    public LoggingControllerFactory(
        final AppModule module,
        final Provider<AppSettings> appSettings,
        final Provider<LogReporter> logReporter) {
        this.module = module;
        appSettingsProvider = appSettings;
        logReporterProvider = logReporter;
    }

    public static LoggingControllerFactory create(
        final AppModule module,
        final Provider<AppSettings> appSettings,
        final Provider<LogReporter> logReporter) {
        return new LoggingControllerFactory(module, appSettings, logReporter);
    }

    public static LoggingController provideLoggingController(
        final AppModule module,
        final AppSettings appSettings,
        final LogReporter logReporter) {
        LoggingController controller = module.provideLoggingController(appSettings, logReporter);
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    @Override
    public LoggingController get() {
        // Both providers are asked anew on each call, and Java evaluates the arguments left to
        // right, so the AppSettings is resolved before the LogReporter and a throw from the first
        // stops the second.
        return provideLoggingController(module, appSettingsProvider.get(), logReporterProvider.get());
    }
}
