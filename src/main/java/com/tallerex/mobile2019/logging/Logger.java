package com.tallerex.mobile2019.logging;

/**
 * Logging backend behind Log2. In log(), level is an android.util.Log priority.
 */
public interface Logger {
    void debug(String s, String s1);

    void error(String s, String s1);

    void log(int level, String tag, String message);

    void errorWithThrowable(String s, String s1, Throwable t);

    void warnWithThrowable(String s, String s1, Throwable t);

    void warn(String s, String s1);

    void trace(String s, String s1);

    void debugWithThrowable(String s, String s1, Throwable t);

    void info(String s, String s1);
}
