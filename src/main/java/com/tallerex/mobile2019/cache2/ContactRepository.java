/*
 * Declares the contact store that the datasources and image code work against. It covers bulk
 * writes of contacts, favorite numbers and per-contact local settings, plus reads that either
 * return directly or are wrapped in Observables.
 */
package com.tallerex.mobile2019.cache2;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.List;

import rx.Observable;

public interface ContactRepository {

  /**
   * Inserts or updates the given contacts and removes the numbers they no longer have
   */
  void insertOrUpdateContacts(Contact... contacts);

  void updateFavorites(ContactNumber... contacts);

  void updateLocalSettings(ContactLocalSettings localSettings);

  Observable<List<Contact>> getFavorites(ContactSource[] sources);

  Observable<List<Contact>> getContactsByChatId(String[] chatIds);

  void removeContacts(Contact... contacts);

  Observable<Boolean> resetAllPresenceStates();

  Observable<List<Contact>> getContactsFiltered(ContactsQueryObject queryObject);

  /**
   * Saves the given contacts without updating their numbers
   */
  void insertOrUpdateContactForPresenceChange(Contact... contacts);

  ContactLocalSettings getRingtone(String phoneNumber);

  void clearDatabase();

  void removeAllContacts();

  /**
   * The database implementation matches this argument against stored phone numbers and returns
   * null when none match.
   */
  Contact getContactByNumber(String internalID);

  Contact getContactById(String id);
}
