/*
 * Searches contacts for the dialpad: setSearchQuery stores the text and calls the inherited
 * execute(). buildObservable wraps a ContactsQueryObject in a Single. The query holds that text,
 * the sort field from AppSettings, the dialpad view type and all contact sources. The Single hands
 * the query to ContactRepository.queryContacts, and each list the repository emits is mapped to a
 * new ArrayList.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class ContactListInteractor extends BaseUseCase {

  private final AppSettings appSettings;
  private String searchQuery;
  private final ContactRepository contactRepository;

  public ContactListInteractor(final DefaultSchedulers defaultSchedulers,
      final ContactRepository contactRepository, final AppSettings appSettings) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
    this.appSettings = appSettings;
  }

  @Override
  protected Observable<List<Contact>> buildObservable() {
    return Single.create(new Single.OnSubscribe<ContactsQueryObject>() {
      @Override
      public void call(SingleSubscriber<? super ContactsQueryObject> singleSubscriber) {
        // Built inside the Single's subscribe call, so searchQuery and the sort setting are read
        // at subscription time, not when buildObservable runs.
        ContactsQueryObject query = new ContactsQueryObject();
        query.searchQuery = searchQuery;
        query.contactSorting = appSettings.getSortField();
        query.queryType = ContactViewType.TYPE_FOR_DIALPAD;
        query.contactSources = ContactSource.ALL;
        singleSubscriber.onSuccess(query);
      }
    }).flatMapObservable(new Func1<ContactsQueryObject, Observable<List<Contact>>>() {
      @Override
      public Observable<List<Contact>> call(ContactsQueryObject q) {
        return contactRepository.queryContacts(q);
      }
    }).map(new Func1<List<Contact>, List<Contact>>() {
      @Override
      public List<Contact> call(List<Contact> contacts) {
        // A null list from the repository becomes an empty list, so subscribers never receive
        // null; a non-null list is copied into a new ArrayList.
        List<Contact> result = new ArrayList<>();
        if (contacts != null) {
          result.addAll(contacts);
        }
        return result;
      }
    });
  }

  /**
   * The text is not checked; null is passed into the query object as it is.
   */
  public void setSearchQuery(String searchQuery) {
    this.searchQuery = searchQuery;
    execute();
  }
}
