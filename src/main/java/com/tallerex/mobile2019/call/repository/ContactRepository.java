/*
 * Contract for contact data. Lookups by name or id return a Contact directly, while source
 * changes, groups, queries and batch fetches by username array return Observables. Local settings
 * are saved as a ContactLocalSettings and read back by contact id.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.presence.SessionDescriptor;

import java.util.List;

import rx.Observable;

public interface ContactRepository {
    Contact getContactByName(String userName);

    /**
     * The outcome arrives as an Observable<Boolean> rather than as a direct return value.
     */
    Observable<Boolean> setContactSources(List<ContactSource> contactSource);

    Observable<Boolean> observeContactSources();

    void clearContacts();

    Observable<List<SessionDescriptor>> observeGroups();

    Observable<List<Contact>> queryContacts(ContactsQueryObject queryObject);

    Observable<List<Contact>> getContactsByIds(String[] usernames);

    void saveLocalSettings(ContactLocalSettings contactLocalSettings);

    Contact getContactById(String contactId);

    ContactLocalSettings getLocalSettings(String contactId);
}
