/*
 * Destination for mirrored log lines; SinkLogger passes the tag as the key along with the message
 * text.
 */
package com.tallerex.mobile2019.logging;

public interface LogSink {

    void write(String key, String message);
}
