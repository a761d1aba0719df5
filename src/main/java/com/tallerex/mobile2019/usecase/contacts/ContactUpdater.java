/*
 * Saves a ringtone for one contact. saveRingtone stores the contact and the ringtone, then calls
 * the inherited execute(). The subscriber builds a ContactLocalSettings holding the contact's
 * internal id and the ringtone, passes it to ContactRepository.saveLocalSettings and completes
 * without emitting.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;

import rx.Observable;
import rx.Subscriber;

public class ContactUpdater extends BaseUseCase {

  private final ContactRepository contactRepository;

  private Contact contact;

  private String ringtone;

  public ContactUpdater(final DefaultSchedulers defaultSchedulers,
      final ContactRepository contactRepository) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
  }

  @Override
  protected Observable buildObservable() {
    return Observable.create(new Observable.OnSubscribe<Void>() {
      @Override
      public void call(Subscriber<? super Void> subscriber) {
        // A new settings object is built on each run, so only the id and the ringtone are set on
        // it and every other field keeps its default.
        ContactLocalSettings localSettings = new ContactLocalSettings();
        localSettings.setInternalContactId(contact.getInternalContactId());
        localSettings.setRingtone(ringtone);
        contactRepository.saveLocalSettings(localSettings);
        subscriber.onCompleted();
      }
    });
  }

  public void saveRingtone(final Contact contact, final String ringtone) {
    this.contact = contact;
    this.ringtone = ringtone;
    execute();
  }
}
