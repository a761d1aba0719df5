/*
 * Per-class logging facade that forwards each call, tagged with the class's simple name, to a
 * shared static Logger. Every method except log also forwards to an optional mirror Logger. Both
 * backends are static and swapped by LoggingController, so existing AppLog instances follow the
 * current choice without being recreated. Each call holds the AppLog.class lock for its whole
 * dispatch. The format variants build their message with String.format in US locale before
 * dispatching it.
 */
package com.tallerex.mobile2019.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class AppLog {
    private static final Locale LOCALE = Locale.US;
    /**
     * The simple class name captured in forClass; instance methods use it as the tag, except log,
     * which takes its own tag.
     */
    private String tag;

    /**
     * Both fields are written by the synchronized setters and read under the same AppLog.class lock
     * by the logging methods.
     */
    static Logger mirror;
    /**
     * forClass assigns a NoOpLogger here while the field is still null, so any instance it returns
     * finds a backend set.
     */
    static Logger logger;

    private AppLog(String tag) {
        this.tag = tag;
    }

    public static AppLog forClass(@NonNull Class<?> t) {
        if (logger == null) {
            logger = new NoOpLogger();
        }
        // Only the simple name is kept, so classes with the same simple name in different packages
        // share one tag.
        return new AppLog(t.getSimpleName());
    }

    /**
     * The mirror always receives debug, whatever level the original call had. Callers invoke this
     * while holding the class lock.
     */
    private void forwardToMirror(String tag, String message) {
        if (mirror != null) {
            mirror.debug(tag, message);
        }
    }

    public static synchronized void setMirror(@NonNull Logger mirror) {
        AppLog.mirror = mirror;
    }

    public static synchronized void setLogger(@NonNull Logger logger) {
        AppLog.logger = logger;
    }

    public void debug(@NonNull final String message) {
        // Holding the class lock across both calls keeps them consistent with a concurrent
        // setLogger or setMirror. It also makes lines from different threads reach the logger and
        // the mirror in the same order.
        synchronized (AppLog.class) {
            logger.debug(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void debugWithThrowable(@NonNull final String message, @NonNull final Throwable t) {
        synchronized (AppLog.class) {
            logger.debugWithThrowable(tag, message, t);
            forwardToMirror(tag, message);
        }
    }

    public void debugFormat(@NonNull final String formattedMessage, @Nullable final Object... args) {
        synchronized (AppLog.class) {
            // Formatting runs inside the lock and before dispatch; a format string that does not
            // match its args throws an IllegalFormatException to the caller, and nothing is
            // logged.
            final String message = String.format(LOCALE, formattedMessage, args);
            logger.debug(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void error(@NonNull final String message) {
        synchronized (AppLog.class) {
            logger.error(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void errorWithThrowable(@NonNull final String message, @NonNull final Throwable throwable) {
        synchronized (AppLog.class) {
            logger.errorWithThrowable(tag, message, throwable);
            forwardToMirror(tag, message);
        }
    }

    public void errorFormat(@NonNull final String formattedMessage, @Nullable final Object... args) {
        synchronized (AppLog.class) {
            final String message = String.format(LOCALE, formattedMessage, args);
            logger.error(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void info(@NonNull final String message) {
        synchronized (AppLog.class) {
            logger.info(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void infoFormat(@NonNull final String formattedMessage, @Nullable final Object... args) {
        synchronized (AppLog.class) {
            final String message = String.format(LOCALE, formattedMessage, args);
            logger.info(tag, message);
            forwardToMirror(tag, message);
        }
    }

    /**
     * Passes the priority and tag straight to the logger; unlike every other method here, it skips
     * the mirror and ignores the instance tag.
     */
    public void log(@NonNull final int priority, @NonNull final String tag, @NonNull final String message) {
        synchronized (AppLog.class) {
            logger.log(priority, tag, message);
        }
    }

    public void trace(@NonNull final String message) {
        synchronized (AppLog.class) {
            logger.trace(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void warn(@NonNull final String message) {
        synchronized (AppLog.class) {
            logger.warn(tag, message);
            forwardToMirror(tag, message);
        }
    }

    public void warnWithThrowable(@NonNull final String message, @NonNull final Throwable throwable) {
        synchronized (AppLog.class) {
            logger.warnWithThrowable(tag, message, throwable);
            forwardToMirror(tag, message);
        }
    }

}
