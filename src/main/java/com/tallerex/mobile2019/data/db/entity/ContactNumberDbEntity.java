/*
 * Storage row for one phone number of a contact, keyed by the owning contact's internalContactId.
 * Its type starts as UNDEFINED and its favorite sync marker as UNKNOWN until the mapper fills
 * them.
 */
package com.tallerex.mobile2019.data.db.entity;

import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

import java.io.Serializable;

public class ContactNumberDbEntity implements Serializable {

    public ContactNumberDbEntity() {
        this.type = ContactNumberType.UNDEFINED;
        this.favoriteSync = PresenceOverrideSource.UNKNOWN;
    }

    public String internalContactId;

    public String contactId; // ExternalContactId

    public ContactNumberType type;
    public String phoneNumber;
    public String favoriteId;
    public boolean favorite;
    public PresenceOverrideSource favoriteSync;
    public boolean preferred;
}
