/*
 * Holds presence-sync data in public mutable fields: a manual-offline flag, the presence
 * configuration and a saved-on-server flag. toString lists all three.
 */
package com.tallerex.mobile2019.config;

public class SynchronizePresenceConfiguration {
    public boolean presenceManualOffline;
    public PresenceConfiguration presenceConfiguration;
    public boolean savedOnServer;

    @Override
    public String toString() {
        return "SynchronizePresenceConfiguration{" +
                "isPresenceManualOffline=" + presenceManualOffline +
                ", presenceConfiguration=" + presenceConfiguration +
                ", isSavedOnServer=" + savedOnServer +
                '}';
    }
}
