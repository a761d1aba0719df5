/*
 * One method per level, plus throwable variants. NoOpLogger discards every call, Slf4jLogger
 * defers each call to an executor, and SinkLogger forwards only debug.
 */
package com.tallerex.mobile2019.logging;

/**
 * Logging backend behind AppLog. In log(), level is an android.util.Log priority.
 */
public interface Logger {
    void debug(String tag, String message);

    void error(String tag, String message);

    void log(int level, String tag, String message);

    void errorWithThrowable(String tag, String message, Throwable t);

    void warnWithThrowable(String tag, String message, Throwable t);

    void warn(String tag, String message);

    void trace(String tag, String message);

    void debugWithThrowable(String tag, String message, Throwable t);

    void info(String tag, String message);
}
