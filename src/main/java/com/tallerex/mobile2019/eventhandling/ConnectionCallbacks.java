/*
 * Callbacks for three kinds of change, one method per event type that ConnectionEventHandler
 * listens for.
 */
package com.tallerex.mobile2019.eventhandling;

public interface ConnectionCallbacks {

    void onForwardPreferencesModified();

    void onLoggedInUserModified();

    void onConnectionModified();
}
