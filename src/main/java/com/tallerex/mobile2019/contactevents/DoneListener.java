/*
 * Told when an operation ends, either successfully or with its error.
 */
package com.tallerex.mobile2019.contactevents;

public interface DoneListener {
    void onDone();

    void onFailed(Throwable error);
}
