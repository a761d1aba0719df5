/*
 * Implements ContactRepository on the contact DAO of the app's database, using ContactMapper to
 * convert between database entities and domain contacts. Most writes call the DAO's insert and
 * then its update with the same entities. Saving contacts writes the contact rows first and then
 * reconciles their numbers: stored numbers a contact no longer has are deleted, and its current
 * numbers are written. The Observable reads are built with unsafeCreate and do their DAO work on
 * whatever thread subscribes. Filtered reads are narrowed by ContactSearchFilter after loading.
 */
package com.tallerex.mobile2019.cache2;

import android.content.Context;

import com.tallerex.mobile2019.core.exception.BaseAppException;
import com.tallerex.mobile2019.core.exception.ContactsFilterException;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.db.AppDatabase;
import com.tallerex.mobile2019.data.db.ContactDao;
import com.tallerex.mobile2019.data.db.entity.ContactDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactNumberDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactRingtoneEntity;
import com.tallerex.mobile2019.data.db.mapper.ContactMapper;
import com.tallerex.mobile2019.data.db.relation.ContactWithRelations;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DatabaseContactRepository implements ContactRepository {

  private static final AppLog logger = AppLog.forClass(DatabaseContactRepository.class);
  private final ContactDao contactDao;

  /**
   * Copies the DAO result into a new ArrayList so that callers get a list of their own.
   */
  private List<ContactWithRelations> getChatContacts() {
    List<ContactWithRelations> contacts = contactDao.getChatContacts();
    return new ArrayList<>(contacts);
  }

  /**
   * For each contact, loads its stored row by internal id and collects each stored number that the
   * contact's current phone numbers no longer contain. Example: stored 100 and 200 with current
   * 200 and 300 gives 100. insertOrUpdateContacts saves the contact rows before this runs, so the
   * lookup finds them.
   */
  private List<ContactNumberDbEntity> findNumbersToRemove(Contact[] contacts) {
    List<ContactNumberDbEntity> toRemove = new ArrayList<>();
    for (Contact aContact : contacts) {
      ContactWithRelations contactRelation = contactDao.getContactByInternalId(aContact.getInternalContactId());
      List<ContactNumberDbEntity> contactNumberDbEntities = contactRelation.numbers;

      for (ContactNumberDbEntity number : contactNumberDbEntities) {
        if (aContact.getPhoneNumbers().findNumber(number.phoneNumber) == null) {
          toRemove.add(number);
        }
      }
    }
    return toRemove;
  }

  public DatabaseContactRepository(Context context) {
    AppDatabase db = AppDatabase.getDatabase(context);
    this.contactDao = db.getContactDao();
  }


  /**
   * Loads the contacts in pages of 998 and merges the pages into one list.
   *
   * @return filtered contacts from local room database
   */
  private List<ContactWithRelations> getFilteredContacts(ContactsQueryObject queryObject) {
    List<ContactWithRelations> contacts = new ArrayList<>();
    // Example: a count of 2500 gives queries at offsets 0, 998 and 1996, and the loop stops at
    // 2994. A count of 0 runs no query and returns an empty list.
    int limit = 998;
    int count = contactDao.countContacts(ContactSource.ALL);
    int offset = 0;
    logger.debug("getContactsFiltered: limit " + limit + " count: " + count + " offset:" + offset + " searchQuery:" + queryObject.searchQuery);
    while (offset < count) {
      List<ContactWithRelations> queriedContacts;
      // LASTNAME_FIRSTNAME sorts by last name. Every other sorting value, including
      // FIRSTNAME_LASTNAME, uses the first-name query.
      switch (queryObject.contactSorting) {
        case LASTNAME_FIRSTNAME:
          queriedContacts = contactDao.getContactsSortedByLastName(queryObject.contactSources, limit, offset);
          break;
        case FIRSTNAME_LASTNAME:
        default:
          queriedContacts = contactDao.getContactsSortedByFirstName(queryObject.contactSources, limit, offset);
          break;
      }
      contacts.addAll(queriedContacts);
      offset += limit;
    }

    List<ContactWithRelations> chatContacts = getChatContacts();
    logger.debug("chatContacts: " + chatContacts.size());

    return contacts;
  }

  /**
   * Collects the numbers of every favorite contact from all sources into one flat list.
   */
  private List<ContactNumberDbEntity> getAllNumbers() {
    List<ContactWithRelations> contactWithRelations = contactDao.getFavoriteContacts(ContactSource.ALL);
    List<ContactNumberDbEntity> numbers = new ArrayList<>();
    for (ContactWithRelations aContact : contactWithRelations) {
      numbers.addAll(aContact.numbers);
    }
    return numbers;
  }

  private List<Contact> getFavoriteContacts(ContactSource[] sources) {
    List<ContactWithRelations> favourites = contactDao.getFavoriteContacts(sources);
    return ContactMapper.toContacts(favourites);
  }

  private void updateContactNumbers(Contact[] contacts) {
    // All three lists are built before any write, so findNumbersToRemove compares against the
    // numbers stored before this call.
    List<ContactNumberDbEntity> allNumbers = getAllNumbers();
    List<ContactNumberDbEntity> numberToDelete = findNumbersToRemove(contacts);
    ContactNumberDbEntity[] insertNumberEntities = ContactMapper.toDbContactNumbers(contacts);
    logger.debug("update contact numbers: " + insertNumberEntities.length);
    logger.debug("remove contacts number: " + numberToDelete.size());

    // Order: favorite numbers are written back first, then removed numbers are deleted, then the
    // contacts' current numbers are inserted and updated. A removed number that also appears in
    // allNumbers is still deleted, because the delete runs after the write-back.
    contactDao.insertContactNumbers(allNumbers.toArray(new ContactNumberDbEntity[0]));
    contactDao.deleteContactNumbers(numberToDelete.toArray(new ContactNumberDbEntity[0]));
    contactDao.insertContactNumbers(insertNumberEntities);
    contactDao.updateContactNumbers(insertNumberEntities);
  }

  /**
   * Writes only the contact rows. Their numbers are handled separately by updateContactNumbers.
   */
  private void saveContactEntities(Contact[] contacts) {
    ContactDbEntity[] insertContactEntities = ContactMapper.toDbEntities(contacts);
    contactDao.insertContacts(insertContactEntities);
    contactDao.updateContacts(insertContactEntities);
  }

  @Override
  public Contact getContactByNumber(String internalID) {
    // The DAO lookup is by phone number. A missing match is logged and gives a null result.
    ContactWithRelations contactByInternalId = contactDao.getContactByPhoneNumber(internalID);
    if (contactByInternalId != null) {
      return ContactMapper.toContact(contactByInternalId);
    }
    logger.debug("no contact found for phone number:" + internalID);
    return null;
  }

  @Override
  public Contact getContactById(String id) {
    return ContactMapper.toContact(contactDao.getContactByInternalId(id));
  }

  @Override
  public Observable<Boolean> resetAllPresenceStates() {
    // Each subscription sets every contact's presence to the UNKNOWN value, then emits true and
    // completes. Nothing runs until someone subscribes.
    return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        logger.debug("updateAllPresenceStatesToUnknown()");
        contactDao.setPresenceStateForAllContacts(ContactPresence.UNKNOWN.getValue());
        subscriber.onNext(true);
        subscriber.onCompleted();
      }
    });
  }

  @Override
  public void removeAllContacts() {
    logger.debug("removeAllContacts()");
    contactDao.deleteAllExternalContacts();
  }

  @Override
  public void clearDatabase() {
    contactDao.deleteAllContacts();
  }

  @Override
  public void updateFavorites(ContactNumber... contactNumbers) {
    logger.debug("updateFavorites()");

    // An empty argument list makes no DAO calls.
    if (contactNumbers.length > 0) {
      List<ContactNumberDbEntity> contactNumberEntities = new ArrayList<>();
      for(ContactNumber contactNumber : contactNumbers) {
        // Each number is mapped on its own. Unlike updateContactNumbers, this path deletes no
        // stored numbers.
        contactNumberEntities.add(ContactMapper.toDbContactNumber(contactNumber));
      }
      ContactNumberDbEntity[] insertNumberEntities = contactNumberEntities.toArray(new ContactNumberDbEntity[0]);
      contactDao.insertContactNumbers(insertNumberEntities);
      contactDao.updateContactNumbers(insertNumberEntities);
    }
  }

  @Override
  public void updateLocalSettings(ContactLocalSettings localSettings) {
    // Local settings are stored as a ringtone entity, the same relation that getRingtone maps
    // back.
    ContactRingtoneEntity ringtoneEntity = ContactMapper.toRingtoneEntity(localSettings);
    contactDao.insertLocalSettings(ringtoneEntity);
    contactDao.updateLocalSettings(ringtoneEntity);
  }

  @Override
  public void removeContacts(Contact... contacts) {
    logger.debug("removeContacts(): " + contacts.length);
    // Contacts are mapped to contact rows and deleted through the DAO. This method does not touch
    // their number rows directly.
    ContactDbEntity[] entities = ContactMapper.toDbEntities(contacts);
    contactDao.deleteContacts(entities);
  }

  @Override
  public Observable<List<Contact>> getContactsFiltered(final ContactsQueryObject queryObject) {
    return Observable.unsafeCreate(new Observable.OnSubscribe<List<Contact>>() {
      @Override
      public void call(Subscriber<? super List<Contact>> subscriber) {
        ContactSource[] contactSources = queryObject.contactSources;

        // An empty source array throws ContactsFilterException inside the subscription, before any
        // query runs.
        if (contactSources.length == 0) {
          throw new ContactsFilterException();
        }

        List<Contact> contacts;

        // Only a single CHAT source uses the chat-contact query. For example, {CHAT, SWYX} takes
        // the paged path through getFilteredContacts.
        if (contactSources.length == 1 && contactSources[0] == ContactSource.CHAT) {
          contacts = ContactMapper.toContacts(getChatContacts());
        } else {
          contacts = ContactMapper.toContacts(getFilteredContacts(queryObject));
        }

        // The loaded contacts are narrowed in memory by ContactSearchFilter, using the same query
        // object.
        List<Contact> result = new ContactSearchFilter().filter(queryObject, contacts);
        logger.debug("getContactsFiltered: returning " + result.size() + " contacts");
        // A single list is emitted. SwyxContactDatasource reads it with toBlocking().first().
        subscriber.onNext(result);
      }
    });
  }

  @Override
  public void insertOrUpdateContacts(Contact... contacts) {
    logger.debug("insertOrUpdateContacts(): " + contacts.length);
    // Contact rows are saved before their numbers because findNumbersToRemove looks up each
    // contact by internal id.
    saveContactEntities(contacts);
    updateContactNumbers(contacts);
  }

  @Override
  public ContactLocalSettings getRingtone(String phoneNumber) {
    // Looked up by contact id, the key of saveLocalSettings, then by the caller's phone number.
    ContactWithRelations contactResult = contactDao.getContactByInternalId(phoneNumber);
    if (contactResult == null) {
      contactResult = contactDao.getContactByPhoneNumber(phoneNumber);
    }
    if (contactResult != null) {
      // Only the ringtones relation of the found contact is mapped into the result.
      return ContactMapper.toLocalSettings(contactResult.ringtones);
    }
    logger.debug("No ringtone for phone number: " + phoneNumber);
    return null;
  }

  @Override
  public Observable<List<Contact>> getFavorites(final ContactSource[] sources) {
    return Observable.unsafeCreate(new Observable.OnSubscribe<List<Contact>>() {
      @Override
      public void call(Subscriber<? super List<Contact>> subscriber) {
        logger.debug("getFavorites()");
        List<Contact> favoriteContacts = getFavoriteContacts(sources);
        // A null list from the mapper ends the stream with BaseAppException. Any list, even an
        // empty one, is emitted and the stream completes.
        if (favoriteContacts != null) {
          subscriber.onNext(favoriteContacts);
          subscriber.onCompleted();
        } else {
          subscriber.onError(new BaseAppException("No favorites found."));
        }
      }
    });
  }

  @Override
  public Observable<List<Contact>> getContactsByChatId(final String[] chatIds) {
    return Observable.unsafeCreate(new Observable.OnSubscribe<List<Contact>>() {
      @Override
      public void call(Subscriber<? super List<Contact>> subscriber) {
        logger.debugFormat("chatIds: %s", Arrays.toString(chatIds));
        List<ContactWithRelations> contactWithRelations = contactDao.getContactsByChatIds(chatIds);
        // The DAO result is copied into an ArrayList before mapping, and the stream emits one
        // list.
        List<ContactWithRelations> arrayList = new ArrayList<>(contactWithRelations);
        logger.debug("contacts: " + arrayList);
        List<Contact> contacts = ContactMapper.toContacts(arrayList);
        logger.debugFormat("getContactsByChatId: returning %s contacts", contacts.size());
        subscriber.onNext(contacts);
      }
    });
  }

  @Override
  public void insertOrUpdateContactForPresenceChange(Contact... contacts) {
    logger.debug("insertOrUpdateContactForPresenceChange(): " + contacts.length);
    saveContactEntities(contacts);
  }
}
