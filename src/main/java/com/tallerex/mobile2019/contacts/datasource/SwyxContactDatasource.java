/*
 * Loads the user's SWYX contacts from the REST connector and sends them to a subscriber as an ADD
 * batch. A DELETE batch follows for stored SWYX contacts that the server no longer lists. Both
 * steps block the subscribing thread, because the REST call and the repository query are read with
 * toBlocking().first(). Contact loading runs only when the connection provider returns a
 * RestConnectorImpl; otherwise the observable neither emits nor completes. The presence list
 * requests changes since a stored timestamp and stores each new timestamp it receives.
 */
package com.tallerex.mobile2019.contacts.datasource;

import com.tallerex.mobile2019.cache2.ContactRepository;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.data.entity.ContactEntityDatasourceWrapper;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxContactDeleteDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxContactDto;
import com.tallerex.mobile2019.data.restservice.RestConnectorImpl;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactEntityDatabaseAction;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSortFieldMode;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SwyxContactDatasource implements ContactDatasource {

  private static final AppLog logger = AppLog.forClass(SwyxContactDatasource.class);

  private ConnectionProvider<LoginApi> serviceHolder;
  private AppSettings preferences;
  private final ContactRepository repository;

  public SwyxContactDatasource(ConnectionProvider<LoginApi> serviceHolder, AppSettings preferences,
                               ContactRepository repository) {
    this.serviceHolder = serviceHolder;
    this.preferences = preferences;
    this.repository = repository;
  }

  /**
   * Compares the stored SWYX contacts with the fetched list and returns a delete entry for each
   * stored contact that has no fetched match.
   */
  private List<SwyxContactDeleteDto> findDeletedContacts(List<SwyxContactDto> contactList) {
    logger.debug("getDeletedContacts()");
    List<SwyxContactDeleteDto> cache = new ArrayList<>();

    // Asks the repository for SWYX contacts only, with an empty search text.
    ContactsQueryObject queryObject = new ContactsQueryObject();
    queryObject.contactSorting = ContactSortFieldMode.FIRSTNAME_LASTNAME;
    queryObject.searchQuery = "";
    queryObject.queryType = ContactViewType.TYPE_FOR_CONTACTS;
    queryObject.contactSources = new ContactSource[]{ContactSource.SWYX};

    List<Contact> contacts = repository
        .getContactsFiltered(queryObject)
        .toBlocking()
        .first();

    // Equal counts are taken to mean nothing was deleted, and no per-contact comparison is made.
    if (contacts.size() == contactList.size()) {
      logger.debug("No deleted contacts");
      return cache;
    }

    logger.debug("Find deleted contacts");

    for(Contact contact : contacts) {
      boolean isExist = false;

      for(SwyxContactDto swyxContactDto : contactList) {
        // A match needs both ids to be equal as strings. For example, employee id 42 on site 1
        // matches a stored contact whose external ids are "42" and "1".
        if (String.valueOf(swyxContactDto.getEmployeeId()).equals(contact.getExternalContactId()) &&
            String.valueOf(swyxContactDto.getSiteID()).equals(contact.getExternalSiteId()) ) {
          isExist = true;
          break;
        }
      }

      if (!isExist) {
        SwyxContactDeleteDto swyxContactDeleteDto = new SwyxContactDeleteDto();
        // The external ids are parsed back into numbers, so they must be numeric strings.
        // Long.parseLong and Integer.valueOf throw otherwise.
        swyxContactDeleteDto.setEmployeeId(Long.parseLong(contact.getExternalContactId()));
        swyxContactDeleteDto.setSiteID(Integer.valueOf(contact.getExternalSiteId()));
        swyxContactDeleteDto.setContactSource(contact.getSource());

        cache.add(swyxContactDeleteDto);
      }
    }
    return cache;
  }

  private Observable<ContactEntityDatasourceWrapper> createContactsObservable() {
    return Observable
        .create(new Observable.OnSubscribe<ContactEntityDatasourceWrapper>() {
          @Override
          public void call(Subscriber<? super ContactEntityDatasourceWrapper> subscriber) {
            LoginApi restService = serviceHolder.get();

            if (restService instanceof RestConnectorImpl) {
              List<SwyxContactDto> contacts = fetchUpdatedContacts();
              // A null list means the fetch failed. In that case neither batch is sent, but the
              // stream still completes.
              if (contacts != null) {
                subscriber.onNext(new ContactEntityDatasourceWrapper(
                    contacts, ContactEntityDatabaseAction.ADD, ContactSource.SWYX));

                // The deletion check runs after the ADD batch is emitted. It compares the
                // repository's current contents against the fetched list.
                List<SwyxContactDeleteDto> deletedContacts = findDeletedContacts(contacts);
                if (!deletedContacts.isEmpty()) {
                  subscriber.onNext(new ContactEntityDatasourceWrapper(
                      deletedContacts, ContactEntityDatabaseAction.DELETE, ContactSource.SWYX));
                }
              }
              subscriber.onCompleted();
            }
          }
        });
  }

  /**
   * Any exception from the REST call is logged and gives null. On success, each DTO is tagged with
   * source SWYX before it is returned.
   */
  private List<SwyxContactDto> fetchUpdatedContacts() {
    logger.debug("getUpdatedContacts()");
    RestConnectorImpl service = (RestConnectorImpl) serviceHolder.get();
    final Observable<List<SwyxContactDto>> contactsObservable = service.getContactEntities();
    List<SwyxContactDto> swyxContactDtos = null;

    try {
      swyxContactDtos = contactsObservable.toBlocking().first();
    } catch (Exception e) {
      logger.errorWithThrowable("Error getting contacts: ", e);
    }

    if (swyxContactDtos != null) {
      for (SwyxContactDto swyxContactEntity : swyxContactDtos) {
        swyxContactEntity.setContactSource(ContactSource.SWYX);
      }
    }
    return swyxContactDtos;
  }

  @Override public Observable<ContactPresenceListDto> getPresenceList() {
    if (serviceHolder.get() instanceof RestConnectorImpl) {
      // The timestamp is read when this method is called, not on each subscription.
      long presenceTimestamp = preferences.getPresenceTimestamp();
      return ((RestConnectorImpl) serviceHolder.get()).getContactPresence(presenceTimestamp)
          .doOnNext(new Action1<ContactPresenceListDto>() {
            @Override public void call(ContactPresenceListDto contactPresenceListDto) {
              logger.debug("getPresenceStatus set timestamp");
              // Every emitted presence list stores its server timestamp as the presence timestamp.
              preferences.setPresenceTimestamp(contactPresenceListDto.getTimestamp());
            }
          });
    } else {
      // With any other connector, subscribers get this error instead of a presence list.
      return Observable.error(new RuntimeException("Wrong implementation of RestService used"));
    }
  }

  @Override public Observable<ContactEntityDatasourceWrapper> getContactsObservable() {
    logger.debug("getContacts()");
    return createContactsObservable();
    }

  /**
   * Refreshing does nothing, because each subscription to getContactsObservable already starts a
   * new fetch.
   */
  @Override public void refresh() {
    // empty
  }

  @Override public ContactSource getContactSource() {
    return ContactSource.SWYX;
  }
}
