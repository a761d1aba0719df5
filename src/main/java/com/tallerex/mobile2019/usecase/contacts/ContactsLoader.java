/*
 * Loads, filters and sorts contacts for a given query. setQuery stores the query and a flag, then
 * calls the inherited execute(). buildObservable passes the query to
 * ContactRepository.queryContacts and maps each list it emits through processContacts. That step
 * can drop the contact matching PresenceService's current chat user. It then sorts the list with
 * ContactSorter, following the swap-first-last-name setting from AppSettings.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactSorter;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Contactloader use case.
 */
public class ContactsLoader extends BaseUseCase {
  private static final AppLog LOG = AppLog.forClass(ContactsLoader.class);
  private final ContactRepository contactRepository;
  private final AppSettings appSettings;
  private final PresenceService presenceService;
  /**
   * Read when buildObservable runs, so setQuery must store it before that.
   */
  private ContactsQueryObject query;
  private ContactSorter contactSorter;
  /**
   * When true, each result loses the contact that matches the current user; set only by setQuery.
   */
  private boolean excludeCurrentUser;

  /**
   * Runs on the default schedulers.
   */
  public ContactsLoader(final DefaultSchedulers schedulers, AppSettings appSettings,
      final ContactRepository contactRepository, final PresenceService presenceService) {
    super(schedulers);
    this.contactRepository = contactRepository;
    this.appSettings = appSettings;
    this.presenceService = presenceService;
    contactSorter = new ContactSorter();
  }

  @Override
  protected Observable<List<Contact>> buildObservable() {
    return this.contactRepository.queryContacts(query).map(new Func1<List<Contact>, List<Contact>>() {
      @Override
      public List<Contact> call(List<Contact> contacts) {
        return processContacts(contacts);
      }
    });
  }

  /**
   * A null result gives an empty list, which is still sorted. The sort order depends on the
   * swap-first-last-name setting.
   */
  private List<Contact> processContacts(final List<Contact> contacts) {
    List<Contact> list = new ArrayList<>();
    if (contacts != null) {
      LOG.debug("contacts: " + contacts.size());
      // Removal acts on the repository's own list, before its contents are copied into list.
      removeCurrentUser(contacts);
      list.addAll(contacts);
    }
    contactSorter.sortContacts(list, this.appSettings.isSwapFirstLastName());
    return list;
  }

  /**
   * Removes at most one contact: the first whose chat user id equals the current user's, so with
   * two such entries the second stays. The removal comes after the loop because removing during
   * the for-each would break the iteration.
   */
  private void removeCurrentUser(final List<Contact> contacts) {
    if (excludeCurrentUser) {
      Contact contactToRemove = null;
      for (Contact contact : contacts) {
        if (contact.getChatUserId().equals(presenceService.getCurrentUser().getChatUserId())) {
          contactToRemove = contact;
          break;
        }
      }
      if (contactToRemove != null) {
        contacts.remove(contactToRemove);
      }
    }
  }


  /**
   * Replaces the previous run's query and flag before starting the next run.
   */
  public void setQuery(ContactsQueryObject contactsQueryObject, final boolean excludeCurrentUser) {
    query = contactsQueryObject;
    this.excludeCurrentUser = excludeCurrentUser;
    execute();
  }
}
