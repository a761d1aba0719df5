/*
 * Looks up a contact for a phone number. setPhoneNumber converts the number with
 * SipNumberUtils.toDialableNumber, stores it and calls the inherited execute(). The subscriber
 * passes the number to ContactRepository.getContactByName, emits the result once and completes. A
 * map then filters the result against the local-contacts setting.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ContactSearchInteractor extends BaseUseCase {

  private final ContactRepository contactRepository;
  private final AppSettings appSettings;
  private String phoneNumber;

  public ContactSearchInteractor(final DefaultSchedulers defaultSchedulers,
      final ContactRepository contactRepository, final AppSettings appSettings) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
    this.appSettings = appSettings;
  }

  @Override
  protected Observable<Contact> buildObservable() {
    return Observable.create(new Observable.OnSubscribe<Contact>() {
      @Override
      public void call(Subscriber<? super Contact> subscriber) {
        subscriber.onNext(contactRepository.getContactByName(phoneNumber));
        subscriber.onCompleted();
      }
    }).map(new Func1<Contact, Contact>() {
      @Override
      public Contact call(Contact contact) {
        // return contact or null depending on model state
        if (contact != null) {
          // LOCAL contacts pass only while local contacts are enabled in AppSettings, and a
          // contact from any other source always passes. A null lookup stays null, so a LOCAL
          // match with the setting off also comes out as null.
          if (ContactSource.LOCAL.equals(contact.getSource())) {
            if (appSettings.isLocalContactsEnabled()) {
              return contact;
            }
          } else {
            return contact;
          }
        }
        return null;
      }
    });
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = SipNumberUtils.toDialableNumber(phoneNumber);
    execute();
  }
}
