/*
 * Contract for a background sync: start it, poll isRunning, or observe its status as Booleans.
 */
package com.tallerex.mobile2019.call.repository;

import rx.Observable;

public interface SyncStatus {
    void start();

    boolean isRunning();

    Observable<Boolean> observeStatus();

}
