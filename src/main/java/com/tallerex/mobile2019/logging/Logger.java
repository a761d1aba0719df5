package com.tallerex.mobile2019.logging;

/**
 * Logging backend behind Log2. In log(), level is an android.util.Log priority.
 */
public interface Logger {
    void debug(String s, String message);

    void error(String s, String message);

    void log(int level, String tag, String message);

    void errorWithThrowable(String s, String message, Throwable t);

    void warnWithThrowable(String s, String message, Throwable t);

    void warn(String s, String message);

    void trace(String s, String message);

    void debugWithThrowable(String s, String message, Throwable t);

    void info(String s, String message);
}
