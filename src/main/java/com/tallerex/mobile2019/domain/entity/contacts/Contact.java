/*
 * Holds one address-book contact as a mutable, serializable record: identifiers, display and
 * original names, presence and status message, postal details, a list of numbers and addresses,
 * image data, call forwarding, ringtone and chat id. Four of these values each carry a paired
 * PresenceOverrideSource field, which the setters, getters and copy constructor move along with
 * it. Identity rests only on the internal contact id. Both equals and hashCode read it through
 * getInternalContactId, which throws while the id is null, so it must be set before a contact is
 * compared, hashed or copied. Three transient fields track database sync state and are not carried
 * through serialization.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import com.tallerex.mobile2019.config.PresenceOverrideSource;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class Contact implements Serializable {
    /**
     * Public and writable directly as well as through setSource; isSwyx reads it to decide whether
     * the contact belongs to either SWYX source.
     */
    public ContactSource source = ContactSource.UNKNOWN;

    /**
     * Starts as the literal "invalid_id" rather than null, so getExternalContactId returns that
     * string until setExternalContactId is called.
     */
    private String externalContactId = "invalid_id";
    /**
     * Has no default. A contact built with the no-arg constructor throws from equals, hashCode,
     * the copy constructor and getInternalContactId until setInternalContactId runs.
     */
    private String internalContactId;

    private String externalSiteId;

    /* Names */
    private String origFirstname;
    private String origLastname;
    public String firstname;
    public String lastname;

    /* Contact state holder */
    public ContactPresence presenceState = ContactPresence.UNKNOWN;
    public String message;

    /* Contact details: mostly field names should be self explanatory */
    private String company;
    private String street;
    private String zip;
    private String city;
    private String country;

    /* contact phone numbers and extra data */
    private ContactNumberList phoneNumbers = new ContactNumberList();

    /**
     * Each *Sync field is only stored and returned next to the value it pairs with; no method in
     * this class reads it to decide anything.
     */
    private PresenceOverrideSource presenceStateSync = PresenceOverrideSource.UNKNOWN;
    private PresenceOverrideSource messageStateSync = PresenceOverrideSource.UNKNOWN;

    /* image/avatar related fields */
    private PresenceOverrideSource imageSync = PresenceOverrideSource.UNKNOWN;
    private String imageId;
    private String imageName;
    private Date imageLastMod;

    /* chatUserId */
    private String chatUserId;

    /* call forwarding state + sync */
    private ContactForward forwardState = ContactForward.UNKNOWN; // call forwarding setting
    private PresenceOverrideSource forwardStateSync = PresenceOverrideSource.UNKNOWN;

    /* ringtone setting */
    private  String ringtone = null;

    /* database sync bookkeeping, not serialized */
    private transient Timestamp lastServerModified = null;
    /**
     * Like lastServerModified, this field and inSync are transient. After Java deserialization
     * both timestamps come back null and inSync comes back false, whatever they held when written.
     */
    private transient Timestamp lastClientModified = null;
    private transient boolean inSync = false;

    /**
     * Leaves internalContactId null, so setInternalContactId must be called before the contact is
     * compared, hashed or copied.
     */
    public Contact() {

    }

    /* copies all fields; the phone number objects themselves are shared with the source contact */
    public Contact (Contact c){
        // Reads the source's id through getInternalContactId, so copying a contact whose id is
        // null throws. Dates, timestamps and strings are assigned by reference, so the copy and
        // the source share those objects.
        source = c.source;

        /* copy all local elements */
        internalContactId = c.getInternalContactId();
        externalContactId = c.externalContactId;
        externalSiteId = c.externalSiteId;
        origFirstname = c.origFirstname;
        origLastname = c.origLastname;
        firstname = c.firstname;
        lastname = c.lastname;
        presenceState = c.presenceState;
        message = c.message;
        company = c.company;
        street = c.street;
        zip = c.zip;
        city = c.city;
        country = c.country;
        presenceStateSync = c.presenceStateSync;
        messageStateSync = c.messageStateSync;
        forwardState = c.forwardState;
        forwardStateSync = c.forwardStateSync;
        imageId = c.imageId;
        imageName = c.imageName;
        imageLastMod = c.imageLastMod;
        imageSync = c.imageSync;
        ringtone = c.ringtone;
        lastServerModified = c.lastServerModified;
        lastClientModified = c.lastClientModified;
        inSync = c.inSync;
        chatUserId = c.getChatUserId();

        /* copy elements from the copy subjects arrays */
        for (final ContactNumber number : c.getPhoneNumbers()) {
            // The copy gets its own ContactNumberList holding the same elements. A later add,
            // remove or clear on either contact's list leaves the other list unchanged.
            phoneNumbers.add(number);
        }
    }

    /* null-safe equality of objects */
    private static boolean eq(Object o1, Object o2) {
        // Two nulls are equal and a null never equals a non-null; otherwise the result is
        // o1.equals(o2).
        return (o1 == null) ? o2 == null : (o2 != null && o1.equals(o2));
    }

    /**
     * Goes through getPhoneNumbers, so a list installed by setPhoneNumbers receives the entry.
     * Duplicates are not checked.
     */
    public void addPhoneNumber(final ContactNumber number) {
        getPhoneNumbers().add(number);
    }

    public void clearPhoneNumbers() {
        getPhoneNumbers().clear();
    }

    /* use internal contact id to compare the contacts*/
    @Override
    public boolean equals(final Object obj) {
        // Any Contact subclass instance, such as ContactCurrentUser, equals a plain Contact with
        // the same internal id. Both ids are read through the throwing getter, so if either
        // contact has a null id the call throws instead of returning false.
        if (obj instanceof Contact) {
            return eq(((Contact) obj).getInternalContactId(), getInternalContactId());
        } else {
            return false;
        }
    }

    /**
     * Match rules come from SipNumberUtils.isSameNumber, not String.equals. Returns the first
     * matching entry in list order, or null.
     */
    public ContactNumber findNumber(final String number) {
        return getPhoneNumbers().findNumber(number);
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public Timestamp getDBLastClientModified() {
        return lastClientModified;
    }

    public Timestamp getDBLastServerModified() {
        return lastServerModified;
    }

    public String getExternalContactId() {
        return externalContactId;
    }

    public String getExternalSiteId() {
        return externalSiteId;
    }

    public String getFirstname() {
        return firstname;
    }

    public ContactForward getForwardState() {
        return forwardState;
    }

    public PresenceOverrideSource getForwardStateSync() {
        return forwardStateSync;
    }

    public String getImageID() {
        return imageId;
    }

    public java.util.Date getImageLastModified() {
        return imageLastMod;
    }

    public String getImageName() {
        return imageName;
    }

    public PresenceOverrideSource getImageSync() {
        return imageSync;
    }

    /**
     * Callers get either a non-null id or a RuntimeException, never null.
     */
    public String getInternalContactId() {
        if (internalContactId == null)
            throw new RuntimeException("The internal contact id can't be null");
        else
            return internalContactId;
    }

    public String getLastname() {
        return lastname;
    }

    public String getOrigFirstname() {
        return origFirstname;
    }

    public String getOrigLastname() {
        return origLastname;
    }

    public ContactNumberList getPhoneNumbers() {
        return phoneNumbers;
    }

    public ContactPresence getPresenceState() {
        return presenceState;
    }

    public PresenceOverrideSource getPresenceStateSync() {
        return presenceStateSync;
    }

    public String getRingtone() {
        return ringtone;
    }

    public ContactSource getSource() {
        return source;
    }

    public String getStreet() {
        return street;
    }

    public String getUserMessage() {
        return message;
    }

    public PresenceOverrideSource getUserMessageSync() {
        return messageStateSync;
    }


    public String getZip() {
        return zip;
    }

    /**
     * Uses the same isSameNumber matching as findNumber and only tests whether a match exists.
     */
    public boolean hasPhoneNumber(final String phoneNumber) {
        return getPhoneNumbers().findNumber(phoneNumber) != null;
    }

    @Override
    public int hashCode() {
        // Hashes only the internal id, consistent with equals. For example, an id whose String
        // hash is 7 gives 53 * 3 + 7 = 166. The getter throws on a null id, so a contact needs an
        // id before it goes into a HashSet or HashMap.
        int hash = 3;
        hash = 53 * hash + (getInternalContactId() != null ? getInternalContactId().hashCode() : 0);
        return hash;
    }

    public boolean isDBInSync() {
        return inSync;
    }

    /**
     * returns true, if the source is SWYX or SWYX_GLOBAL
     */
    public boolean isSwyx() {
        // Accepts the same two sources that ContactSource.ALL_SWYX lists.
        return source == ContactSource.SWYX || source == ContactSource.SWYX_GLOBAL;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setDBInSync(final boolean inSync) {
        this.inSync = inSync;
    }

    /**
     * Always stores a Timestamp or null. A null argument clears the field, a Timestamp argument is
     * kept as the same object, and any other Date is wrapped in a new Timestamp with the same
     * milliseconds, so a Date at 1000 ms becomes a Timestamp at 1000 ms.
     */
    public void setDBLastClientModified(final java.util.Date time) {
        if (time == null) {
            lastClientModified = null;
        } else if (time instanceof Timestamp) {
            lastClientModified = (Timestamp) time;
        } else {
            lastClientModified = new Timestamp(time.getTime());
        }
    }

    /**
     * Same null, Timestamp and Date handling as setDBLastClientModified, applied to the
     * server-side time.
     */
    public void setDBLastServerModified(final java.util.Date time) {
        if (time == null) {
            lastServerModified = null;
        } else if (time instanceof Timestamp) {
            lastServerModified = (Timestamp) time;
        } else {
            lastServerModified = new Timestamp(time.getTime());
        }
    }

    public void setExternalContactId(String externalContactId) {
        this.externalContactId = externalContactId;
    }

    public void setExternalSiteId(final String siteId) {
        this.externalSiteId = siteId;
    }

    public void setFirstname(final String firstname) {
        this.firstname = firstname;
    }

    public void setForwardState(final ContactForward forwardState) {
        this.forwardState = forwardState;
    }

    public void setForwardStateSync(final PresenceOverrideSource forwardStateSync) {
        this.forwardStateSync = forwardStateSync;
    }

    public void setImageID(final String id) {
        this.imageId = id;
    }

    public void setImageLastModified(final java.util.Date imageLastModified) {
        this.imageLastMod = imageLastModified;
    }

    public void setImageName(final String imageName) {
        this.imageName = imageName;
    }

    public void setImageSync(final PresenceOverrideSource imageSync) {
        this.imageSync = imageSync;
    }

    public void setInternalContactId(String internalContactId) {
        this.internalContactId = internalContactId;
    }

    public void setLastname(final String lastname) {
        this.lastname = lastname;
    }

    public void setOrigFirstname(final String s) {
        this.origFirstname = s;
    }

    public void setOrigLastname(final String s) {
        this.origLastname = s;
    }

    /**
     * Installs the given list object itself, so later changes made through the caller's reference
     * show up in this contact.
     */
    public void setPhoneNumbers(final ContactNumberList phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setPresenceState(final ContactPresence presenceState) {
        this.presenceState = presenceState;
    }

    public void setPresenceStateSync(final PresenceOverrideSource presenceSync) {
        this.presenceStateSync = presenceSync;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setSource(final ContactSource source) {
        this.source = source;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public void setUserMessage(final String message) {
        this.message = message;
    }

    public void setUserMessageSync(final PresenceOverrideSource messageSync) {
        this.messageStateSync = messageSync;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

    /**
     * True only for a non-null, non-empty chat id; a string of spaces still counts, because only
     * isEmpty is tested.
     */
    public boolean supportsChat() {
        return chatUserId != null && !chatUserId.isEmpty();
    }

    @Override
    public String toString() {
        // Reads internalContactId as a field rather than through the getter, so a contact without
        // an id prints null instead of throwing. The numbers print through
        // ContactNumberList.toString.
        return "Contact{" + "source=" + source + ", firstname='" + firstname + "', lastname='" + lastname + "', internalContactId='" + internalContactId + "', phoneNumbers=" + phoneNumbers + '}';
    }

}
