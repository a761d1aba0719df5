package com.tallerex.mobile2019.data.db;

import com.tallerex.mobile2019.data.db.entity.ContactDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactNumberDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactRingtoneEntity;
import com.tallerex.mobile2019.data.db.relation.ContactWithRelations;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.List;

/**
 * Data access object for contacts, their numbers and local settings in the Room database.
 */
public interface ContactDao {
  /**
   * Inserts a list of contacts.
   * @param contacts contacts list
   */
  void insertContacts(ContactDbEntity... contacts);

  /**
   * Deletes contacts
   * @param contact the contacts to be deleted
   */
  void deleteContacts(ContactDbEntity... contact);

  /**
   * Gets a page of contacts of the given sources
   * @param sources sources of the contacts to be loaded
   * @param length length of the page
   * @param startPosition start position for the page
   */
  List<ContactWithRelations> getContactsSortedByFirstName(ContactSource[] sources, int length, int startPosition);

  /**
   * Same page as getContactsSortedByFirstName, ordered by last name first.
   */
  List<ContactWithRelations> getContactsSortedByLastName(ContactSource[] sources, int length, int startPosition);

  /**
   * With no sources passed, the varargs array is empty.
   */
  int countContacts(ContactSource... sources);

  /**
   * Gets contact with a specific internal id
   */
  ContactWithRelations getContactByInternalId(String id);

  /**
   * Looks up the contact owning a number.
   */
  ContactWithRelations getContactByPhoneNumber(String phoneNumber);

  /**
   * Gets all current contacts
   */
  List<ContactWithRelations> getChatContacts();

  List<ContactWithRelations> getFavoriteContacts(ContactSource[] sources);

  /**
   * Gets contacts with specific ids
   */
  List<ContactWithRelations> getContactsByChatIds(String[] ids);

  /**
   * Insert a list of contact numbers
   * @param contactNumbers contact number to be inserted
   */
  void insertContactNumbers(ContactNumberDbEntity... contactNumbers);

  /**
   * Deletes a list of contact numbers
   * @param contactNumbers list of contact numbers to be deleted
   */
  void deleteContactNumbers(ContactNumberDbEntity... contactNumbers);

  /**
   * Deletes the contacts of the external source.
   */
  void deleteAllExternalContacts();

  /**
   * Deletes all current contacts from database
   */
  void deleteAllContacts();

  void updateContacts(ContactDbEntity... contacts);

  void updateContactNumbers(ContactNumberDbEntity... contactNumbers);

  void insertLocalSettings(ContactRingtoneEntity localSettings);

  void updateLocalSettings(ContactRingtoneEntity localSettings);

  void setPresenceStateForAllContacts(int state);
}
