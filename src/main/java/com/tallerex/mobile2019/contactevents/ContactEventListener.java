/*
 * Callback for four event kinds, one method each, fed by ContactsAndPresenceEventProcessor.
 */
package com.tallerex.mobile2019.contactevents;

public interface ContactEventListener {
    void onContactsModified();
    void onPresenceSync();
    void onLoggedInUserModified();
    void onQuitAllCalls();
}
