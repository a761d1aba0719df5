/*
 * Logger that discards every call. AppLog installs it by default and LoggingController selects it
 * while logging is disabled, so callers can log without checking the current state.
 */
package com.tallerex.mobile2019.logging;

public class NoOpLogger implements Logger {
    @Override
    public void debug(String tag, String message) {
        // intentionally empty
    }

    @Override
    public void error(String tag, String message) {
        // intentionally empty
    }

    /**
     * Unlike Slf4jLogger, no priority value is inspected here; every call returns at once.
     */
    @Override
    public void log(int level, String tag, String message) {

    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable t) {
        // intentionally empty
    }

    @Override
    public void warnWithThrowable(String tag, String message, Throwable t) {
        // intentionally empty
    }

    @Override
    public void warn(String tag, String message) {
        // intentionally empty
    }

    @Override
    public void trace(String tag, String message) {
        // intentionally empty
    }

    @Override
    public void debugWithThrowable(String tag, String message, Throwable t) {
        // intentionally empty
    }

    @Override
    public void info(String tag, String message) {
        // intentionally empty
    }

}
