package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

public final class LoggingControllerFactory implements b_2<LoggingController> {
    private final AppModule module;
    /**
     * gatewayProvider holds the AppSettings and settingsProvider the LogReporter, despite their
     * names, and get() must keep that order.
     */
    private final a_2<AppSettings> gatewayProvider;
    private final a_2<LogReporter> settingsProvider;
    public LoggingControllerFactory(
        final AppModule module,
        final a_2<AppSettings> appSettings,
        final a_2<LogReporter> logReporter) {
        this.module = module;
        gatewayProvider = appSettings;
        settingsProvider = logReporter;
    }

    public static LoggingControllerFactory create(
        final AppModule module,
        final a_2<AppSettings> appSettings,
        final a_2<LogReporter> logReporter) {
        return new LoggingControllerFactory(module, appSettings, logReporter);
    }

    public static LoggingController provideLoggingController(
        final AppModule module,
        final AppSettings appSettings,
        final LogReporter logReporter) {
        // The module method is named provideChatService but is the one that returns the
        // LoggingController.
        LoggingController controller = module.provideChatService(appSettings, logReporter);
        // The message states the rule: a null result from the module is not allowed.
        c_2.c(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    @Override
    public LoggingController get() {
        return provideLoggingController(module, gatewayProvider.get(), settingsProvider.get());
    }
}
