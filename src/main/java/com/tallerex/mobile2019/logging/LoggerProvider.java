/*
 * Factory that LoggingController uses to build a new no-op or SLF4J backend on each call.
 */
package com.tallerex.mobile2019.logging;

public class LoggerProvider {

    public Logger createNoOpLogger() {
        return new NoOpLogger();
    }

    public Logger createSlf4jLogger() {
        return new Slf4jLogger();
    }
}
