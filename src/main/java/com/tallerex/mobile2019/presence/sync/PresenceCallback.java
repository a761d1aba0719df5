/*
 * Callback for contact-change and presence-sync notifications.
 */
package com.tallerex.mobile2019.presence.sync;

public interface PresenceCallback {

    void onContactsModified();

    void onPresenceSync();

}
