/*
 * Callbacks through which ServiceVersionMonitor reports the logged-in user's load result and a
 * server version mismatch.
 */
package com.tallerex.mobile2019.service;

/**
 * Listen to registration events.
 */
public interface RegistrationListener {

    void onLoggedInUserRetrieveFailed(final Throwable error);

    void onVersionMismatch();

    void onLoggedInUserRetrieveSuccess();
}
