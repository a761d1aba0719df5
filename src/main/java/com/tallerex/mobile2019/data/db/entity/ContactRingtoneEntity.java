/*
 * Storage row that pairs one contact's internal id with a ringtone string.
 */
package com.tallerex.mobile2019.data.db.entity;

public class ContactRingtoneEntity {

    public String internalContactId;

    public String ringtone;
}
