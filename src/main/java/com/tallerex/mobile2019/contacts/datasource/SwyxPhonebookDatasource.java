/*
 * Fetches the global phonebook from the REST connector, passing the stored phonebook timestamp.
 * Each subscription emits two SWYX_GLOBAL batches: an ADD batch of the entries that are not
 * hidden, then a DELETE batch built from the removed ids. The fetch blocks the subscribing thread.
 * This source offers no presence data: getPresenceList returns an observable that never emits or
 * terminates.
 */
package com.tallerex.mobile2019.contacts.datasource;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.data.entity.ContactEntityDatasourceWrapper;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookDeleteDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookListDto;
import com.tallerex.mobile2019.data.restservice.RestConnectorImpl;
import com.tallerex.mobile2019.domain.entity.contacts.ContactEntityDatabaseAction;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SwyxPhonebookDatasource implements ContactDatasource {

  private static final AppLog logger = AppLog.forClass(SwyxPhonebookDatasource.class);

  private ConnectionProvider<LoginApi> serviceHolder;
  private AppSettings preferences;

  public SwyxPhonebookDatasource(ConnectionProvider<LoginApi> serviceHolder, AppSettings preferences) {
    this.serviceHolder = serviceHolder;
    this.preferences = preferences;
  }

  /**
   * A null list, which occurs when the fetch failed, gives a null wrapper. Otherwise each removed
   * id becomes a SwyxPhonebookDeleteDto that carries only that contact id.
   */
  private ContactEntityDatasourceWrapper createDeletedWrapper(SwyxPhonebookListDto dto) {
    if (dto == null) {
      return null;
    }
    List<SwyxPhonebookDto> deletedPhonebookDtos = new ArrayList<>();
    for (Long id : dto.getRemoveIds()) {
      SwyxPhonebookDto swyxPhonebookDto = new SwyxPhonebookDeleteDto();
      swyxPhonebookDto.setContactId(id);
      deletedPhonebookDtos.add(swyxPhonebookDto);
    }
    logger.debug("Deleted contacts: " + deletedPhonebookDtos.size());
    return new ContactEntityDatasourceWrapper(
        deletedPhonebookDtos, ContactEntityDatabaseAction.DELETE, ContactSource.SWYX_GLOBAL);
  }

  private ContactEntityDatasourceWrapper createAddedWrapper(SwyxPhonebookListDto dto) {
    if (dto == null) {
      return null;
    }

    List<SwyxPhonebookDto> phonebookList = new ArrayList<>();
    // Entries are copied into a new list, so hidden ones can be dropped through the iterator while
    // the DTO's own list stays unchanged. Example: three entries with one hidden give an ADD batch
    // of two.
    phonebookList.addAll(dto.getPhonebookList());

    Iterator<SwyxPhonebookDto> iterator = phonebookList.iterator();
    while (iterator.hasNext()) {
      SwyxPhonebookDto swyxPhonebookDto = iterator.next();
      if (swyxPhonebookDto.isHidden()) {
        iterator.remove();
      }
    }
    return new ContactEntityDatasourceWrapper(
        phonebookList, ContactEntityDatabaseAction.ADD, ContactSource.SWYX_GLOBAL);
  }

  @Override public Observable<ContactPresenceListDto> getPresenceList() {
    return Observable.never();
  }

  @Override public Observable<ContactEntityDatasourceWrapper> getContactsObservable() {
    return createPhonebookObservable();
  }

  @Override public ContactSource getContactSource() {
    return ContactSource.SWYX_GLOBAL;
  }

  /**
   * Refreshing does nothing for this source.
   */
  @Override public void refresh() {
  }

  public Observable<ContactEntityDatasourceWrapper> createPhonebookObservable() {
    return Observable.create(
        new Observable.OnSubscribe<ContactEntityDatasourceWrapper>() {
          @Override
          public void call(Subscriber<? super ContactEntityDatasourceWrapper> subscriber) {
            Observable<SwyxPhonebookListDto> phonebookListDtoObs
                = ((RestConnectorImpl) serviceHolder.get()).getPhonebook(preferences.getPhonebookTimestamp());
            SwyxPhonebookListDto phonebookListDto = null;
            try {
              // Only RuntimeExceptions are caught. They are logged, and the list stays null.
              phonebookListDto = phonebookListDtoObs.toBlocking().first();
            } catch (RuntimeException e) {
              logger.errorWithThrowable("Exception getting SwyxPhonebookContacts: ", e);
            }
            // Both wrappers are emitted even after a failed fetch, so the subscriber then receives
            // two nulls before completion. The ADD batch always comes before the DELETE batch.
            subscriber.onNext(createAddedWrapper(phonebookListDto));
            subscriber.onNext(createDeletedWrapper(phonebookListDto));
            subscriber.onCompleted();
          }
        }
    );
  }
}
