/*
 * Callbacks ContactUpdateSubscriber uses to report that an update finished or failed.
 */
package com.tallerex.mobile2019.sync.subscribers;

public interface ContactUpdateListener {

    void onUpdateCompleted();

    void onUpdateError(String error);
}
