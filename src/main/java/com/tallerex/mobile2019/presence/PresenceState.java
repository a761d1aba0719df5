/*
 * Mutable pair of a contact presence and a status string, with plain getters and setters; both
 * stay null until set.
 */
package com.tallerex.mobile2019.presence;

import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class PresenceState {
    private ContactPresence presence;
    private String status;

    public ContactPresence getPresence() {
        return presence;
    }

    public String getStatus() {
        return status;
    }

    public void setPresence(ContactPresence presence) {
        this.presence = presence;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
