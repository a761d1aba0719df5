/*
 * Holds one entry of a contact's list, which may be a phone number, fax number or email address
 * depending on its type. It also carries favorite and preferred flags plus ids linking it to a
 * contact and a favorite record. Identity rests only on the stored value string. equals and
 * hashCode ignore type, flags and ids, so two entries holding the same string are equal even if
 * their type differs.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import com.tallerex.mobile2019.config.PresenceOverrideSource;

import java.io.Serializable;

public class ContactNumber implements Serializable {

    private String favoriteID;
    private PresenceOverrideSource favoriteSync = PresenceOverrideSource.UNKNOWN;
    /**
     * Defaults to UNDEFINED. getType and getContactNumberType both read this field, and setType
     * and setContactNumberType both write it.
     */
    private ContactNumberType type = ContactNumberType.UNDEFINED;
    private String phone = null;
    private boolean favorite = false;
    private String internalContactId = null;
    private String contactId = null;
    private boolean preferred;

    private static boolean eq(Object o1, Object o2) {
        return (o1 == null) ? o2 == null : (o2 != null && o1.equals(o2));
    }

    @Override
    public boolean equals(Object obj) {

        // Also accepts a plain String, so an entry equals the raw value it holds, and two entries
        // with null values are equal. Because ContactNumberList is an ArrayList, indexOf and
        // remove called with a ContactNumber argument match on the value alone.
        if (obj instanceof ContactNumber) {
            return eq(((ContactNumber) obj).getPhoneNumber(), getPhoneNumber());
        }
        if (obj instanceof String) {
            return eq((String) obj, getPhoneNumber());
        }
        return false;
    }

    public String getContactId() {
        return contactId;
    }

    public ContactNumberType getContactNumberType() {
        return type;
    }

    public void setContactNumberType(ContactNumberType type) {
        this.type = type;
    }

    public String getFavoriteID() {
        return favoriteID;
    }

    public PresenceOverrideSource getFavoriteSync() {
        return favoriteSync;
    }

    public String getInternalContactId() {
        return internalContactId;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public ContactNumberType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes only the value string, consistent with equals; a null value hashes to 0.
        return (phone == null) ? 0 : phone.hashCode();
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setFavoriteID(String id) {
        this.favoriteID = id;
    }

    public void setFavoriteSync(PresenceOverrideSource sync) {
        this.favoriteSync = sync;
    }

    public void setInternalContactId(String contactId) {
        this.internalContactId = contactId;
    }

    public void setIsFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPhoneNumber(String number) {
        this.phone = number;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    @Override
    public String toString() {
        return "internalContactId:" + internalContactId +
                ", contactId:" + contactId +
                ", favoriteID:" + favoriteID +
                ", " + phone +
                ", isFavorite: " + isFavorite() +
                ", type:" + type +
                ", favoriteSync:" + favoriteSync.name();
    }

    public void setType(final ContactNumberType type) {
        this.type = type;
    }
}
