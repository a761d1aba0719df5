package com.tallerex.mobile2019.logging;

/**
 * Mirror logger that passes only debug to the sink. Every other level is ignored here.
 */
public class SinkLogger implements Logger {
    private LogSink sink;

    public SinkLogger(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public void debug(String tag, String message) {
        // AppLog mirrors messages of every level through debug, so all mirrored lines arrive here.
        this.sink.write(tag, message);
    }

    @Override
    public void error(String tag, String message) {
    }

    @Override
    public void log(int level, String tag, String message) {
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable t) {
    }

    @Override
    public void warnWithThrowable(String tag, String message, Throwable t) {
    }

    @Override
    public void warn(String tag, String message) {
    }

    @Override
    public void trace(String tag, String message) {
    }

    @Override
    public void debugWithThrowable(String tag, String message, Throwable t) {
    }

    @Override
    public void info(String tag, String message) {
    }
}
