/*
 * Static conversions between the storage rows (ContactDbEntity, ContactNumberDbEntity,
 * ContactRingtoneEntity, grouped as ContactWithRelations) and the domain Contact, ContactNumber
 * and ContactLocalSettings, plus int and long converters for the enum and date columns. Reading
 * goes through toContact, which builds the Contact and hands each number row to toContactNumber.
 * Writing is split: toDbEntity covers the contact row, toDbContactNumbers covers all numbers of
 * several contacts, and toRingtoneEntity covers the ringtone. toContactNumber, toDbEntity,
 * toDbContactNumber and toDbContactNumbers require internalContactId and throw RuntimeException
 * without it.
 */
package com.tallerex.mobile2019.data.db.mapper;

import com.tallerex.mobile2019.data.db.entity.ContactDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactNumberDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactRingtoneEntity;
import com.tallerex.mobile2019.data.db.relation.ContactWithRelations;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactForward;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberList;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.config.PresenceOverrideSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mapper between {@link ContactDbEntity} and {@link Contact}
 */
public class ContactMapper {

    /**
     * DB converters for enum types
     */
    public static ContactForward toContactForward(int value) {
        // These int-to-enum look-ups delegate to each enum's getByValue, so the handling of an
        // unknown int is defined there.
        return ContactForward.getByValue(value);
    }

    /**
     * Dereferences the argument, so a null forward state throws NullPointerException; the same
     * holds for numberTypeToValue, sourceToValue and syncStateToValue.
     */
    public static int forwardToValue(ContactForward forward) {
        return forward.getValue();
    }

    public static ContactNumberType toContactNumberType(int value) {
        return ContactNumberType.getByValue(value);
    }

    public static int numberTypeToValue(ContactNumberType numberType) {
        return numberType.getValue();
    }

    public static ContactPresence toContactPresence(int value) {
        return ContactPresence.getByValue(value);
    }

    public static int presenceToValue(ContactPresence presence) {
        // The only to-value converter that tolerates null: a missing presence is stored as the
        // value of ContactPresence.UNKNOWN.
        return presence != null ? presence.getValue() : ContactPresence.UNKNOWN.getValue();
    }

    public static ContactSource toContactSource(int value) {
        return ContactSource.getByValue(value);
    }

    public static int sourceToValue(ContactSource source) {
        return source.getValue();
    }

    public static Contact toContact(ContactWithRelations dataContact) {
        // A null wrapper, or one without its contact row, yields null rather than an exception,
        // and toContacts puts such nulls into its result list.
        if (dataContact == null || dataContact.contact == null) {
            return null;
        }
        Contact contact = new Contact();

        ContactDbEntity ContactDbEntity = dataContact.contact;

        contact.setInternalContactId(ContactDbEntity.internalContactId);
        contact.setSource(ContactDbEntity.source);
        contact.setExternalContactId(ContactDbEntity.externalContactId);
        contact.setExternalSiteId(ContactDbEntity.externalSiteId);
        // Both the original and the editable name start from the stored value, so the two pairs
        // are equal right after loading.
        contact.setOrigFirstname(ContactDbEntity.firstname);
        contact.setOrigLastname(ContactDbEntity.lastname);
        contact.setFirstname(ContactDbEntity.firstname);
        contact.setLastname(ContactDbEntity.lastname);
        contact.setPresenceState(ContactDbEntity.presenceState);
        contact.setUserMessage(ContactDbEntity.userMessage);
        contact.setCompany(ContactDbEntity.company);
        contact.setStreet(ContactDbEntity.street);
        contact.setZip(ContactDbEntity.zip);
        contact.setCity(ContactDbEntity.city);
        contact.setCountry(ContactDbEntity.country);
        contact.setPresenceStateSync(ContactDbEntity.presenceStateSync);
        contact.setUserMessageSync(ContactDbEntity.userMessageSync);
        contact.setForwardState(ContactDbEntity.forwardState);
        contact.setForwardStateSync(ContactDbEntity.forwardStateSync);
        contact.setImageID(ContactDbEntity.imageId);
        contact.setImageName(ContactDbEntity.imageName);
        contact.setImageLastModified(ContactDbEntity.imageLastModified);
        contact.setImageSync(ContactDbEntity.imageSync);
        contact.setDBLastServerModified(ContactDbEntity.dbLastServerModified);
        contact.setDBLastClientModified(ContactDbEntity.dbLastClientModified);
        contact.setDBInSync(ContactDbEntity.dbInSync);
        contact.setChatUserId(ContactDbEntity.chatUserId);
        // A null numbers list gives an empty ContactNumberList, never null. Each row goes through
        // toContactNumber, which throws if that row's internalContactId is null.
        ContactNumberList contactNumbers = new ContactNumberList();
        if (dataContact.numbers != null) {
            for (ContactNumberDbEntity nextNumber : dataContact.numbers) {
                contactNumbers.add(toContactNumber(nextNumber));
            }
        }
        contact.setPhoneNumbers(contactNumbers);

        // setRingtone runs once per row, so with several ringtone rows the last one wins. With no
        // rows, or a null list, the new Contact's ringtone is never set.
        if (dataContact.ringtones != null) {
            for (ContactRingtoneEntity ringtone : dataContact.ringtones) {
                contact.setRingtone(ringtone.ringtone);
            }
        }

        return contact;
    }


    public static ContactNumber toContactNumber(ContactNumberDbEntity dataContactNumber) {
        ContactNumber contactNumber = new ContactNumber();
        // Required key: a number row without internalContactId aborts this conversion and, with
        // it, the whole toContact call.
        if (dataContactNumber.internalContactId != null) {
            contactNumber.setInternalContactId(dataContactNumber.internalContactId);
        } else {
            throw new RuntimeException("internalContactId can't be null in Db dataContactNumberEntity:" + dataContactNumber.toString());
        }
        contactNumber.setContactId(dataContactNumber.contactId);
        contactNumber.setType(dataContactNumber.type);
        contactNumber.setPhoneNumber(dataContactNumber.phoneNumber);
        contactNumber.setIsFavorite(dataContactNumber.favorite);
        contactNumber.setFavoriteSync(dataContactNumber.favoriteSync);
        contactNumber.setFavoriteID(dataContactNumber.favoriteId);
        contactNumber.setPreferred(dataContactNumber.preferred);
        contactNumber.setContactNumberType(dataContactNumber.type);
        return contactNumber;
    }

    public static List<Contact> toContacts(List<ContactWithRelations> listDataContact) {
        List<Contact> contactList = new ArrayList<>();
        // Produces one output per input, in the same order; a null list throws
        // NullPointerException and a null element maps to a null Contact.
        for (ContactWithRelations dataContact : listDataContact) {
            contactList.add(toContact(dataContact));
        }

        return contactList;
    }

    /**
     * Only the contact row is built here; phone numbers and the ringtone must be written
     * separately via toDbContactNumbers and toRingtoneEntity.
     */
    public static ContactDbEntity toDbEntity(Contact contact) {
        ContactDbEntity dataContact = new ContactDbEntity();
        if (contact.getInternalContactId() != null) {
            dataContact.internalContactId = contact.getInternalContactId();
        } else {
            throw new RuntimeException("internalContactId can't be null in Db for contact:" + contact.toString());
        }
        // These are plain copies, so a null enum from the Contact replaces the UNKNOWN default set
        // by the ContactDbEntity constructor.
        dataContact.source = contact.getSource();
        dataContact.externalContactId = contact.getExternalContactId();
        dataContact.externalSiteId = contact.getExternalSiteId();
        dataContact.firstname = contact.getFirstname();
        dataContact.lastname = contact.getLastname();
        dataContact.presenceState = contact.getPresenceState();
        dataContact.userMessage = contact.getUserMessage();
        dataContact.company = contact.getCompany();
        dataContact.street = contact.getStreet();
        dataContact.zip = contact.getZip();
        dataContact.city = contact.getCity();
        dataContact.country = contact.getCountry();
        dataContact.presenceStateSync = contact.getPresenceStateSync();
        dataContact.userMessageSync = contact.getUserMessageSync();
        dataContact.forwardState = contact.getForwardState();
        dataContact.forwardStateSync = contact.getForwardStateSync();
        dataContact.imageId = contact.getImageID();
        dataContact.imageName = contact.getImageName();
        dataContact.imageLastModified = contact.getImageLastModified();
        dataContact.imageSync = contact.getImageSync();
        dataContact.dbLastServerModified = contact.getDBLastServerModified();
        dataContact.dbLastClientModified = contact.getDBLastClientModified();
        dataContact.dbInSync = contact.isDBInSync();
        dataContact.chatUserId = contact.getChatUserId();
        return dataContact;
    }

    public static ContactDbEntity[] toDbEntities(Contact... contactList) {
        // The result array matches the input length and order; the first contact without
        // internalContactId throws, and no array is returned.
        ContactDbEntity[] dataContactArray = new ContactDbEntity[contactList.length];
        for (int i = 0; i < contactList.length; i++) {
            dataContactArray[i] = toDbEntity(contactList[i]);
        }
        return dataContactArray;
    }

    public static ContactLocalSettings toLocalSettings(List<ContactRingtoneEntity> contactRingtoneEntities) {
        ContactLocalSettings contactLocalSettings = new ContactLocalSettings();
        // Each row overwrites the previous values, so the result holds only the last row; an empty
        // list returns a fresh ContactLocalSettings with its own defaults.
        for (ContactRingtoneEntity nextContactRingtoneEntity : contactRingtoneEntities) {
            contactLocalSettings.setInternalContactId(nextContactRingtoneEntity.internalContactId);
            contactLocalSettings.setRingtone(nextContactRingtoneEntity.ringtone);
        }
        return contactLocalSettings;
    }

    public static ContactRingtoneEntity toRingtoneEntity(ContactLocalSettings contactLocalSettings) {
        ContactRingtoneEntity contactRingtoneEntity = new ContactRingtoneEntity();
        contactRingtoneEntity.internalContactId = contactLocalSettings.getInternalContactId();
        contactRingtoneEntity.ringtone = contactLocalSettings.getRingtone();
        return contactRingtoneEntity;
    }

    /**
     * Takes internalContactId and contactId from the number itself, unlike toDbContactNumbers,
     * which takes both from the owning contact.
     */
    public static ContactNumberDbEntity toDbContactNumber(ContactNumber contactNumber) {
        ContactNumberDbEntity dataContactNumber = new ContactNumberDbEntity();
        if (contactNumber.getInternalContactId() != null) {
            dataContactNumber.internalContactId = contactNumber.getInternalContactId();
        } else {
            throw new RuntimeException("internalContactId can't be null in Db for contactNumber:" + contactNumber.toString());
        }
        dataContactNumber.contactId = contactNumber.getContactId();
        dataContactNumber.favoriteId = contactNumber.getFavoriteID();
        dataContactNumber.favorite = contactNumber.isFavorite();
        dataContactNumber.favoriteSync = contactNumber.getFavoriteSync();
        dataContactNumber.phoneNumber = contactNumber.getPhoneNumber();
        dataContactNumber.preferred = contactNumber.isPreferred();
        dataContactNumber.type = contactNumber.getType();
        return dataContactNumber;
    }

    /**
     * Flattens the numbers of all given contacts into one array in input order; for example,
     * contact A with two numbers and contact B with one give A1, A2, B1.
     */
    public static ContactNumberDbEntity[] toDbContactNumbers(Contact... contacts) {
        List<ContactNumberDbEntity> listDbContactNumbers = new ArrayList<>();
        for (int i = 0; i < contacts.length; i++) {
            final Contact contact = contacts[i];
            for (ContactNumber contactNumber : contact.getPhoneNumbers()) {
                ContactNumberDbEntity dataContactNumber = new ContactNumberDbEntity();
                // The id check sits inside the number loop, so a contact without internalContactId
                // only throws if it has at least one phone number.
                if (contact.getInternalContactId() != null) {
                    dataContactNumber.internalContactId = contact.getInternalContactId();
                } else {
                    throw new RuntimeException("internalContactId can't be null in Db for contact:" + contact.toString());
                }
                // The contactId column receives the contact's externalContactId, not the value the
                // ContactNumber itself carries.
                dataContactNumber.contactId = contact.getExternalContactId();
                dataContactNumber.favoriteId = contactNumber.getFavoriteID();
                dataContactNumber.favorite = contactNumber.isFavorite();
                dataContactNumber.favoriteSync = contactNumber.getFavoriteSync();
                dataContactNumber.phoneNumber = contactNumber.getPhoneNumber();
                dataContactNumber.preferred = contactNumber.isPreferred();
                dataContactNumber.type = contactNumber.getType();
                listDbContactNumbers.add(dataContactNumber);
            }
        }
        // Passing a correctly sized array lets toArray fill it and return it directly.
        return listDbContactNumbers.toArray(new ContactNumberDbEntity[listDbContactNumbers.size()]);
    }

    /**
     * Converters
     */
    public static Date toDate(long timestamp) {
        // Wraps epoch milliseconds; toDate(0) gives the epoch instant, which is also what a null
        // date becomes after passing through toMillis.
        return new Date(timestamp);
    }

    public static long toMillis(Date date) {
        // Null is stored as 0, so a missing date does not round-trip: null becomes 0, and
        // toDate(0) returns a Date at the epoch rather than null.
        return date != null ? date.getTime() : 0;
    }

    public static PresenceOverrideSource toSyncState(int value) {
        // Turns an int column back into a sync marker via PresenceOverrideSource.fromValue;
        // syncStateToValue below is its counterpart for non-null input.
        return PresenceOverrideSource.fromValue(value);
    }

    public static int syncStateToValue(PresenceOverrideSource syncState) {
        return syncState.getValue();
    }
}
