/*
 * Logger backend that defers each SLF4J call: every method schedules a task on an RxJava worker
 * built over one SerialExecutor instead of calling SLF4J inline. log maps an android.util.Log
 * priority to the matching level method and drops any other value. No method returns a result or
 * reports whether its message was written.
 */
package com.tallerex.mobile2019.logging;

import android.util.Log;

import com.tallerex.mobile2019.core.network.SingleThreadExecutor;
import com.tallerex.mobile2019.threading.SerialExecutor;

import org.slf4j.LoggerFactory;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class Slf4jLogger implements Logger {

    /**
     * Each Slf4jLogger owns its own executor, and LoggerProvider builds a new Slf4jLogger each
     * time the SLF4J backend is chosen.
     */
    SerialExecutor executor = new SingleThreadExecutor();

    @Override
    public void debug(final String tag, final String message) {
        // A new worker is made for every call, and Schedulers.from hands it to executor.execute,
        // so the order of messages across calls depends on the executor rather than on the worker.
        // The anonymous Action0 captures tag and message, which is why the parameters are final.
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // The SLF4J logger is looked up by tag each time the task runs; the SLF4J binding
                // decides whether debug is enabled and where the line goes.
                LoggerFactory.getLogger(tag).debug(message);
            }
        });
    }

    @Override
    public void error(final String tag, final String message) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).error(message);
            }
        });
    }

    @Override
    public void log(int level, String tag, String message) {
        // Case labels are the android.util.Log constants. For example, Log.WARN goes to warn and
        // is scheduled like a direct call, while Log.ASSERT and any unknown value reach default.
        switch (level) {
            case Log.VERBOSE:
                trace(tag, message);
                break;
            case Log.DEBUG:
                debug(tag, message);
                break;
            case Log.INFO:
                info(tag, message);
                break;
            case Log.WARN:
                warn(tag, message);
                break;
            case Log.ERROR:
                error(tag, message);
                break;
            default:
                break;
        }

    }

    @Override
    public void errorWithThrowable(final String tag, final String message, final Throwable t) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // Passing the throwable as SLF4J's last argument logs its stack trace along with
                // the message.
                LoggerFactory.getLogger(tag).error(message, t);
            }
        });
    }

    @Override
    public void warnWithThrowable(final String tag, final String message, final Throwable t) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).warn(message, t);
            }
        });
    }

    @Override
    public void warn(final String tag, final String message) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).warn(message);
            }
        });
    }

    @Override
    public void trace(final String tag, final String message) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).trace(message);
            }
        });
    }

    @Override
    public void debugWithThrowable(final String tag, final String message, final Throwable t) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).debug(message, t);
            }
        });
    }

    @Override
    public void info(final String tag, final String message) {
        Schedulers.from(executor).createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LoggerFactory.getLogger(tag).info(message);
            }
        });
    }

}
