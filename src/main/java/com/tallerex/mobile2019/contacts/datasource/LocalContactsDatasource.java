/*
 * Reads the device address book through Android's contacts provider and turns it into batches of
 * local contact changes. Each subscription queries contacts changed since the stored last sync
 * time and contacts deleted since then. It emits an ADD batch first and a DELETE batch second,
 * both tagged LOCAL, and then stores the time the sync started. Row mappers turn cursor rows into
 * entities, and each contact row runs further queries for its phone numbers and email addresses.
 * AppSettings, together with the READ_CONTACTS permission, gates access and holds the sync time
 * that makes later fetches incremental.
 */
package com.tallerex.mobile2019.contacts.datasource;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.ContactsContract;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.ContactEntityDatasourceWrapper;
import com.tallerex.mobile2019.data.entity.DeletedLocalContactEntity;
import com.tallerex.mobile2019.data.entity.LocalContactEntity;
import com.tallerex.mobile2019.data.entity.LocalContactNumberEntity;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.core.exception.AccessDeniedException;
import com.tallerex.mobile2019.media.ContentQueries;
import com.tallerex.mobile2019.domain.entity.contacts.ContactEntityDatabaseAction;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalContactsDatasource implements ContactDatasource {
    private static final AppLog log = AppLog.forClass(LocalContactsDatasource.class);

    private static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

    private static final String[] contactProjection = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
    };

    private static final Uri deletedContactsUri = ContactsContract.DeletedContacts.CONTENT_URI;
    /**
     * Only the contact id is mapped from these rows; the deletion timestamp is used in the
     * selection.
     */
    private static final String[] deletedContactsProjection = new String[]{
            ContactsContract.DeletedContacts.CONTACT_ID,
            ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP,
    };

    private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;

    /**
     * Phone rows are looked up in the generic Data table by contact id and MIME type; the mapper
     * reads only NUMBER and TYPE from them.
     */
    private static final String[] phoneProjection = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL};

    private static final String[] emailProjection = new String[]{
            ContactsContract.CommonDataKinds.Email.TYPE,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
    };


    /**
     * Email addresses use the same number entity as phone numbers, with the address as the number
     * and an email ContactNumberType, so they travel with the phone numbers and are told apart by
     * type.
     */
    private ContentQueries.RowMapper<LocalContactNumberEntity> emailNumberMapper = new ContentQueries.RowMapper<LocalContactNumberEntity>() {
        @Override
        public LocalContactNumberEntity mapRow(Cursor cursor) throws SQLException {
            LocalContactNumberEntity entity = new LocalContactNumberEntity();
            entity.setNumber(sanitize(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))));
            entity.setNumberType(toEmailType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))));
            return entity;
        }
    };

    private ContentQueries.RowMapper<LocalContactNumberEntity> phoneNumberMapper = new ContentQueries.RowMapper<LocalContactNumberEntity>() {
        @Override
        public LocalContactNumberEntity mapRow(Cursor cursor) throws SQLException {
            LocalContactNumberEntity entity = new LocalContactNumberEntity();
            entity.setNumber(sanitize(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
            entity.setNumberType(toPhoneType(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))));
            return entity;
        }
    };

    private ContentQueries.RowMapper<LocalContactEntity> deletedContactMapper = new ContentQueries.RowMapper<LocalContactEntity>() {
        @Override
        public LocalContactEntity mapRow(Cursor cursor) throws SQLException {
            LocalContactEntity entity = new DeletedLocalContactEntity();
            entity.setContactId(cursor.getLong(cursor.getColumnIndex(ContactsContract.DeletedContacts.CONTACT_ID)));
            return entity;
        }
    };

    /**
     * Mapper for the main contact query. It is an instance field because it reads context, and it
     * runs only from queryContacts, after the constructor has set context.
     */
    private ContentQueries.RowMapper<LocalContactEntity> contactMapper = new ContentQueries.RowMapper<LocalContactEntity>() {
        @Override
        public LocalContactEntity mapRow(Cursor cursor) throws SQLException {
            LocalContactEntity localContactentity = new LocalContactEntity();
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            log.trace("NEW LOCAL CONTACT " + contactId);
            localContactentity.setContactId(contactId);
            // A null display name becomes an empty string before ContactNameFormatter splits it.
            String displayName = sanitize(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
            localContactentity.setFirstname(sanitize(ContactNameFormatter.extractLastName(displayName)));
            localContactentity.setLastname(sanitize(ContactNameFormatter.extractFirstName(displayName)));
            localContactentity.setImageId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));

            int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // HAS_PHONE_NUMBER holds 1 or 0, so only contacts with at least one phone number get
            // the two follow-up queries; a contact with an email but no phone never has its email
            // read.
            if (hasPhoneNumber == 1) {
                // Blocking queries inside the row mapper: each qualifying contact costs two extra
                // provider queries, run on whichever thread drives the outer query. The contact id
                // and MIME type go in as selection arguments, and toList plus first collect every
                // matching row into one list.
                List<LocalContactNumberEntity> phoneNumbers = ContentQueries.queryObservable(context.getContentResolver(), dataUri, phoneProjection,
                        ContactsContract.Data.CONTACT_ID + "=?  AND " + ContactsContract.Data.MIMETYPE + "= ?",
                        new String[]{Long.toString(contactId), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                        null, phoneNumberMapper).toList().toBlocking().first();
                localContactentity.addNumbers(phoneNumbers);

                List<LocalContactNumberEntity> emailNumbers = ContentQueries.queryObservable(context.getContentResolver(), dataUri, emailProjection,
                        ContactsContract.Data.CONTACT_ID + "=?  AND " + ContactsContract.Data.MIMETYPE + "= ?",
                        new String[]{Long.toString(contactId), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                        null, emailNumberMapper).toList().toBlocking().first();
                localContactentity.addNumbers(emailNumbers);
            } else {
                // contacts without a phone number are skipped
                return null;
            }
            return localContactentity;
        }
    };

    private Context context;

    private AppSettings settings;

    public LocalContactsDatasource(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * The Observable is cold, so the queries run anew on each subscription, with lastSyncTime
     * fixed when getAllContacts was called.
     */
    private Observable<ContactEntityDatasourceWrapper> fetchLocalContacts(final Long lastSyncTime) {
        return Observable.create(new Observable.OnSubscribe<ContactEntityDatasourceWrapper>() {
            @Override
            public void call(Subscriber<? super ContactEntityDatasourceWrapper> subscriber) {
                try {
                    // The start time is taken before querying, so a contact changed while the
                    // queries run gets a later timestamp and is picked up next time rather than
                    // missed.
                    long syncStartTime = System.currentTimeMillis();
                    subscriber.onNext(getNewContacts(lastSyncTime));
                    subscriber.onNext(getDeletedContacts(lastSyncTime));
                    // The sync time advances only after both batches have been emitted without an
                    // exception.
                    settings.setLastSyncTime(syncStartTime);
                    subscriber.onCompleted();
                } catch (AccessDeniedException ae) {
                    log.error("Error: " + ae);
                    settings.setLastSyncTime(-1l);
                    log.debug(ae.getMessage());
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    log.error("getLocalContacts: " + ex);
                    settings.setLastSyncTime(-1l);
                    log.debug(ex.getMessage());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Removes quotation marks from a String
     */
    private static String sanitize(String str) {
        // For example, a'b"c becomes abc, and null becomes an empty string.
        if (str == null) {
            return "";
        }
        return str.replaceAll("'", "").replaceAll("\"", "");
    }

    @Override
    public void refresh() {
        // Only clears the stored sync time and fetches nothing; the effect shows on the next
        // getAllContacts call, which reads the time afresh.
        settings.clearLastSyncTime();
    }

    private ContactEntityDatasourceWrapper getDeletedContacts(final Long lastSyncTime) throws AccessDeniedException {
        List<LocalContactEntity> deletedEntities = queryContacts(lastSyncTime, ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + " > ?", deletedContactsUri, deletedContactsProjection, deletedContactMapper);
        return new ContactEntityDatasourceWrapper(deletedEntities, ContactEntityDatabaseAction.DELETE, ContactSource.LOCAL);
    }

    private List<LocalContactEntity> queryContacts(Long lastSyncTime, String requestParameter, Uri uri, String[] projection, ContentQueries.RowMapper<LocalContactEntity> mapper) throws AccessDeniedException {
        List<LocalContactEntity> result;
        if (hasContactsPermission()) {
            String selection = null;
            String[] selectionArgs = null;
            // Null or -1 both mean a full read with no selection. Otherwise rows must have a
            // timestamp after the given millis; for example, a lastSyncTime of 1000 gives the
            // argument "1000" for the caller's "column > ?" clause.
            if (lastSyncTime != null && lastSyncTime != -1) {
                selection = requestParameter;
                selectionArgs = new String[]{String.valueOf(lastSyncTime)};
            }
            result = ContentQueries.queryList(context.getContentResolver(), uri, projection, selection, selectionArgs, null, mapper);
        } else {
            // Raised both when local contacts are switched off in settings and when READ_CONTACTS
            // is not granted; fetchLocalContacts turns it into a reset sync time.
            throw new AccessDeniedException("Local Contacts not permitted.");
        }
        return result;
    }

    private ContactEntityDatasourceWrapper getNewContacts(final Long lastSyncTime) throws AccessDeniedException {
        // New or changed contacts are selected by their last-updated timestamp, so an edited
        // contact comes back in the ADD batch as well.
        List<LocalContactEntity> localContactEntities = queryContacts(lastSyncTime, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?", contactsUri, contactProjection, contactMapper);
        return new ContactEntityDatasourceWrapper(localContactEntities, ContactEntityDatabaseAction.ADD, ContactSource.LOCAL);
    }

    private boolean hasContactsPermission() {
        return settings.isLocalContactsEnabled() && context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Home and mobile count as private and work as public. Custom or any unknown value falls
     * through to the plain email type, because the default label sits before TYPE_CUSTOM.
     */
    private static ContactNumberType toEmailType(int subtype) {
        ContactNumberType type = null;

        switch (subtype) {
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                type = ContactNumberType.PRIVATEEMAILADDRESS;
                break;

            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                type = ContactNumberType.PUBLICEMAILADDRESS;
                break;

            default:
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
                type = ContactNumberType.EMAILADDRESS;
                break;
        }

        return type;
    }

    /**
     * Home and mobile are private; work, company main, work mobile and main are public. Work fax
     * becomes a public fax, while home fax and other fax become private faxes. Every other value,
     * listed or unknown, becomes a plain phone number, so for example TYPE_PAGER maps to
     * PHONENUMBER.
     */
    private static ContactNumberType toPhoneType(int subtype) {
        ContactNumberType type = null;

        switch (subtype) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                type = ContactNumberType.PRIVATEPHONENUMBER;
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                type = ContactNumberType.PUBLICPHONENUMBER;
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                type = ContactNumberType.PUBLICFAXNUMBER;
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                type = ContactNumberType.PRIVATEFAXNUMBER;
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                type = ContactNumberType.PUBLICPHONENUMBER;
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                type = ContactNumberType.PRIVATEFAXNUMBER;
                break;

            default:
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                type = ContactNumberType.PHONENUMBER;
                break;
        }

        return type;
    }

    @Override
    public Observable<ContactPresenceListDto> getPresenceList() {
        // (presence status not provided from this source)
        return Observable.empty();
    }

    @Override
    public Observable<ContactEntityDatasourceWrapper> getContactsObservable() {
        return getAllContacts();
    }

    @Override
    public ContactSource getContactSource() {
        return ContactSource.LOCAL;
    }

    public Observable<ContactEntityDatasourceWrapper> getAllContacts() {
        // The sync time is read now, when the Observable is built, not when it is subscribed; an
        // Observable kept and subscribed later still uses this value.
        return fetchLocalContacts(settings.getLastSyncTime());
    }

}
