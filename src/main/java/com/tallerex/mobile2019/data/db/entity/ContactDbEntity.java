/*
 * Flat, public-field storage row for one contact: identity, names, presence, address and image
 * data, per-field sync markers of type PresenceOverrideSource, and bookkeeping timestamps.
 * ContactMapper copies every field to and from the domain Contact.
 */
package com.tallerex.mobile2019.data.db.entity;

import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactForward;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.sql.Timestamp;
import java.util.Date;

public class ContactDbEntity {

    /**
     * Enum fields start at UNKNOWN rather than null, but ContactMapper.toDbEntity overwrites each
     * one with whatever the Contact holds, null included.
     */
    public ContactDbEntity() {
        this.source = ContactSource.UNKNOWN;
        this.presenceState = ContactPresence.UNKNOWN;
        this.imageSync = PresenceOverrideSource.UNKNOWN;
        this.presenceStateSync = PresenceOverrideSource.UNKNOWN;
        this.userMessageSync = PresenceOverrideSource.UNKNOWN;
        this.forwardStateSync = PresenceOverrideSource.UNKNOWN;
        this.forwardState = ContactForward.UNKNOWN;
    }

    /**
     * Required key: the mapper throws a RuntimeException when it is asked to turn a Contact
     * without it into this entity.
     */
    public String internalContactId;

    public ContactSource source;

    public String externalContactId;
    public String externalSiteId;
    public String firstname;
    public String lastname;

    public ContactPresence presenceState;
    public String userMessage;
    public String company;
    public String street;
    public String zip;
    public String city;
    public String country;
    public String imageId;
    public String imageName;
    public Date imageLastModified;
    public PresenceOverrideSource imageSync;
    public PresenceOverrideSource presenceStateSync;
    public PresenceOverrideSource userMessageSync;
    public PresenceOverrideSource forwardStateSync;
    public ContactForward forwardState;
    public String chatUserId;

    // ------------- db fields -------------
    transient public Timestamp dbLastServerModified;
    /**
     * Although marked transient, these fields and dbInSync are still copied both ways by toContact
     * and toDbEntity.
     */
    transient public Timestamp dbLastClientModified;
    transient public boolean dbInSync;
}
