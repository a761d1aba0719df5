/*
 * Merges contacts and presence from several contact datasources into one local contact store and
 * keeps the logged-in user record in step with them. setContactSources empties the store and
 * refills it from each selected datasource, inserting or removing contacts and syncing their
 * images. observeGroups merges the presence lists of all datasources, writes each batch onto
 * cached contacts through saveNewPresence, and maps it for subscribers. Contacts that match the
 * current user are passed to PresenceService.updateCurrentUser as server changes, and the
 * ContactStateStore's online-again presence decides whether server presence for that user is
 * applied at all.
 */
package com.tallerex.mobile2019.cache;

import android.content.Context;
import android.net.Uri;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.ConnectionRole;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.presence.SessionDescriptor;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.media.ContactImageManager;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceDto;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.data.entity.eventbus.PresenceSyncEvent;
import com.tallerex.mobile2019.data.entity.eventbus.UserModifiedEvent;
import com.tallerex.mobile2019.data.entity.mapper.ContactPresenceEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.ContactPresenceStateEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.ContactsEntityListDataMapper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactDatasourceWrapper;
import com.tallerex.mobile2019.domain.entity.contacts.ContactEntityDatabaseAction;
import com.tallerex.mobile2019.domain.entity.contacts.ContactForward;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the call-layer interface of the same simple name, which is why the storage type is
 * written fully qualified throughout.
 */
public class ContactRepository implements com.tallerex.mobile2019.call.repository.ContactRepository {
	private static final AppLog log = AppLog.forClass(ContactRepository.class);

	/**
	 * Holds a copy of the injected list, so later changes to the caller's list do not change which
	 * sources are synced or polled.
	 */
	private final List<ContactDatasource> dataSources;
	/**
	 * Local contact store that every read and write goes to; several methods check it for null and
	 * return a default result instead.
	 */
	private final com.tallerex.mobile2019.cache2.ContactRepository contactStorage;
	/**
	 * Used here just to sync the image of each contact delivered during setContactSources.
	 */
	private final ContactImageManager contactIndex;
	/**
	 * Builds the cache key from employee id, site id and source, so presence entries can be
	 * matched to cached contacts.
	 */
	private final ContactNameFormatter contactIdResolver;
	private final PresenceService currentUserManager;
	/**
	 * Holds the presence to restore when online again; it is also disconnected or synced depending
	 * on which source delivers contacts.
	 */
	private final ContactStateStore presenceStore;
	private final Context context;
	private final EventBus eventBus;

	public ContactRepository(List<ContactDatasource> dataSources,
	                         com.tallerex.mobile2019.cache2.ContactRepository contactStorage,
	                         ContactImageManager contactIndex,
	                         PresenceService currentUserManager,
	                         Context context,
	                         ContactNameFormatter contactIdResolver,
							 ContactStateStore presenceStore,
							 EventBus eventBus) {
		this.dataSources = new ArrayList<>(dataSources);
		this.contactStorage = contactStorage;
		this.contactIndex = contactIndex;
		this.currentUserManager = currentUserManager;
		this.context = context;
		this.contactIdResolver = contactIdResolver;
		this.presenceStore = presenceStore;
		this.eventBus = eventBus;
	}

	/**
	 * Sends the event for the contact's internal id while no online-again presence is pending
	 * (UNKNOWN); while one is pending, nothing is sent.
	 */
	private void notifyUserModified(Contact contact) {
		if(presenceStore.getUserPresenceStatusWhenOnlineAgain() == ContactPresence.UNKNOWN) {
			log.debug("postUserModifiedEvent");
			eventBus.sendEventSync(new UserModifiedEvent(contact.getInternalContactId()));
		}
	}
	/**
	 * Sync the given new contact presence data from remote server to local cache
	 *
	 * @param contactPresenceListData list of new contact presence array data from remote
	 */
	private void saveNewPresence(ContactPresenceListDto contactPresenceListData) {
		if (contactStorage == null) {
			return;
		}
		log.debug("saveNewPresence(dto list: " + contactPresenceListData.getList().size()+")");
		final List<ContactPresenceDto> contactPresenceList = contactPresenceListData.getList();
		List<Contact> updatedContacts = new ArrayList<>();
		for(ContactPresenceDto contactPresenceDto : contactPresenceList) {
			// The key always uses the same fixed source, so presence entries match only contacts
			// stored under that source's keys.
			String id = contactIdResolver.buildContactKey( contactPresenceDto.getEmployeeId(), contactPresenceDto.getSiteId(), ContactSource.SWYX);
			Contact linkedCachedContact = contactStorage.getContactById(id);
			// Presence for a contact not in the cache is dropped; no contact is created here.
			if (linkedCachedContact == null) {
				continue;
			}
			// For the logged-in user, if the online-again presence is UNKNOWN, the event is posted
			// and server presence is applied. If it is, for example, AWAY, notifyUserModified
			// sends nothing and the loop skips this contact, so the pending choice is not
			// overwritten.
			if (currentUserManager.isContactPresent(linkedCachedContact)) {
				final ContactPresence lastPresence = presenceStore.getUserPresenceStatusWhenOnlineAgain();
				log.debug("saveNewPresence: userStatusChangedToGoOnlineAgain " + lastPresence);
				notifyUserModified(new ContactCurrentUser(linkedCachedContact));
				if(lastPresence != ContactPresence.UNKNOWN) {
					continue;
				}
			}
			applyPresence(linkedCachedContact, contactPresenceDto);
			updatedContacts.add(linkedCachedContact);
		}
		// The store write and the sync event happen once per batch, and only when at least one
		// contact changed.
		if (!updatedContacts.isEmpty()) {
			updateContactsAndUser(updatedContacts.toArray(new Contact[updatedContacts.size()]));
			eventBus.sendEventSync(new PresenceSyncEvent());
		}
	}

	/**
	 * Chooses a presence-store action from the source of the delivered contact list: one source
	 * disconnects it, the other syncs it, and any other source leaves it alone.
	 */
	private void resetPresenceForSource(ContactDatasourceWrapper contactDatasourceWrapper) {
		switch (contactDatasourceWrapper.source) {
			case SWYX:
				presenceStore.disconnect();
				break;
			case SWYX_GLOBAL:
				presenceStore.sync();
				break;
			default:
				break;
		}
	}

	private void applyPresence(Contact linkedCachedContact, ContactPresenceDto contactPresenceDto) {
		// A missing presence state becomes UNKNOWN; either way the state is marked as set by the
		// server.
		linkedCachedContact.setPresenceState(contactPresenceDto.getPresenceState() != null
				? ContactPresenceStateEntityDataMapper.transform(contactPresenceDto.getPresenceState())
				: ContactPresence.UNKNOWN);
		linkedCachedContact.setPresenceStateSync(PresenceOverrideSource.SETBYSERVER);
		if (contactPresenceDto.getPresenceState() != null) {
			// A null status text keeps the old message instead of clearing it, and the forward
			// state is touched only when a presence state is present.
			if (contactPresenceDto.getPresenceState().getStatusText() != null) {
				linkedCachedContact.setUserMessage(contactPresenceDto.getPresenceState().getStatusText());
			}
			if (contactPresenceDto.getPresenceState().getForwardingEnabled()) {
				linkedCachedContact.setForwardState(ContactForward.FORWARDING);
			} else {
				linkedCachedContact.setForwardState(ContactForward.DISABLED);
			}
		}
	}

	/**
	 * add contacts array list to the contact storage and update the current user
	 *
	 * @param contactArray new contact list returned from remote contact datasource
	 */
	private void addContactsAndUpdateUser(Contact[] contactArray) {
		// Contacts are stored first; then only the first contact matching the current user updates
		// it, because the loop breaks after that match.
		contactStorage.insertOrUpdateContacts(contactArray);

		for (Contact contact : contactArray) {
			if (currentUserManager.isContactPresent(contact)) {
				currentUserManager.updateCurrentUser(new ContactCurrentUser(contact), ConnectionRole.SERVER);
				break;
			}
		}
	}

	/**
	 * Same flow as addContactsAndUpdateUser, but writes through the store's presence-change path;
	 * saveNewPresence calls it once per presence batch.
	 */
	private void updateContactsAndUser(Contact[] contactArray) {
		contactStorage.insertOrUpdateContactForPresenceChange(contactArray);

		for (Contact contact : contactArray) {
			if (currentUserManager.isContactPresent(contact)) {
				currentUserManager.updateCurrentUser(new ContactCurrentUser(contact), ConnectionRole.SERVER);
				break;
			}
		}
	}


	@Override
	public Contact getContactByName(String number) {
		// Looks the contact up by number; null when there is no store or no match.
		Contact linkedCachedContact = null;
		if (contactStorage != null)
			linkedCachedContact = contactStorage.getContactByNumber(number);
		return linkedCachedContact;
	}

	@Override
	public Observable<Boolean> setContactSources(List<ContactSource> sources) {
		// The database is emptied first, and each source is refreshed (as in clearContacts) so that
		// each selected source then refills it whole on the computation scheduler. The returned
		// observable ends once every source has finished.
		contactStorage.clearDatabase();
		log.debug("sync - contactDatasources size:"+dataSources.size());
		// With no selected sources this list stays empty, and the merged result emits just the
		// default true.
		List<Observable<Boolean>> updaters = new ArrayList<>();
		for (ContactDatasource contactDatasource : this.dataSources) {
			// Every datasource is refreshed, including unselected ones, before unselected ones are
			// skipped.
			contactDatasource.refresh();
			if (!sources.contains(contactDatasource.getContactSource())) {
				continue;
			}
			// Per source: map raw data to a wrapper, drop wrappers without a list, apply ADD or
			// DELETE to the store, sync images, then emit true.
			Observable<Boolean> contactSourceUpdater = contactDatasource.getContactsObservable()
					.subscribeOn(Schedulers.computation())
					.map(ContactsEntityListDataMapper.instance(contactIdResolver))
					.filter(new Func1<ContactDatasourceWrapper, Boolean>() {
						@Override
						public Boolean call(ContactDatasourceWrapper wrapper) {
							return wrapper.contactList != null;
						}
					})
					.doOnNext(new Action1<ContactDatasourceWrapper>() {
						@Override
						public void call(ContactDatasourceWrapper contactDatasourceWrapper) {
							log.debug("sync - source:"+contactDatasourceWrapper.source);
							resetPresenceForSource(contactDatasourceWrapper);
							// Actions other than ADD and DELETE leave the store untouched, but
							// their contacts still reach the image step below.
							if (contactDatasourceWrapper.contactDatabaseAction == ContactEntityDatabaseAction.ADD) {
								Contact[] array = contactDatasourceWrapper.contactList.toArray(new Contact[0]);
								addContactsAndUpdateUser(array);
							} else if (contactDatasourceWrapper.contactDatabaseAction == ContactEntityDatabaseAction.DELETE) {
								Contact[] array = contactDatasourceWrapper.contactList.toArray(new Contact[0]);
								contactStorage.removeContacts(array);
							}
						}
					})
					.doOnNext(new Action1<ContactDatasourceWrapper>() {
						@Override
						public void call(ContactDatasourceWrapper wrapper) {
							// Image sync runs for every contact in the wrapper, deleted ones
							// included, because this step does not look at the action.
							for(Contact contact : wrapper.contactList) {
								contactIndex.syncImage(contact);
								if (currentUserManager.isContactPresent(contact)) {
									// For the current user, the URI string of the image file is
									// stored through setNickname and an event is posted with the
									// external id, unlike notifyUserModified, which uses the
									// internal id.
									final String imageId = String.valueOf(Uri.fromFile(ContactImages.getImageFile(context, contact)));
									currentUserManager.setNickname(imageId);
									eventBus.sendEventSync(new UserModifiedEvent(contact.getExternalContactId()));
								}
							}
						}
					})
					.map(new Func1<ContactDatasourceWrapper, Boolean>() {
						@Override
						public Boolean call(ContactDatasourceWrapper o) {
							// Evaluates true for every wrapper that gets this far, since the
							// earlier steps already read its fields.
							return o != null;
						}
					});

			updaters.add(contactSourceUpdater.doOnNext(new Action1<Boolean>() {
				@Override
				public void call(Boolean ret) {
					log.debug("updateContacts subscriber "+ret);
				}
			}).onErrorReturn(new Func1<Throwable, Boolean>() {
				@Override
				public Boolean call(Throwable throwable) {
					// Each source ends on its own, so one failing source is only logged
					// and the others keep syncing.
					log.warnWithThrowable(throwable.getMessage(), throwable);
					return false;
				}
			}));
		}
		// This value says nothing about the outcome of the sync, only that it has ended.
		return Observable.merge(updaters).lastOrDefault(true);
	}

	@Override
	public Observable<Boolean> observeContactSources() {
		log.debug("updateAllPresenceStatesToUnknown()");
		// Resets the presence of every stored contact through the store; without a store it emits
		// a single false.
		if (contactStorage != null)
			return contactStorage.resetAllPresenceStates();
		else
			return Observable.just(false);
	}

	@Override
	public void clearContacts() {
		log.debug("removeAllContacts()");
		// Without a store nothing happens; with one, the contacts and the logged-in user are
		// removed and each datasource is refreshed.
		if (contactStorage != null) {
			contactStorage.removeAllContacts();
			currentUserManager.removeLoggedInUser();
			for (ContactDatasource contactDatasource : dataSources) {
				contactDatasource.refresh();
			}
		}
	}

	@Override
	public Observable<List<SessionDescriptor>> observeGroups() {
		log.debug("updatePresenceStatus()");
		final List<Observable<ContactPresenceListDto>> presenceUpdaterList = new ArrayList<>();

		// One presence stream per datasource; the merge emits whenever any source reports.
		for (ContactDatasource dataSource : dataSources) {
			presenceUpdaterList.add(dataSource.getPresenceList());
		}

		// Nothing is written to the cache until someone subscribes, since saveNewPresence runs
		// inside doOnNext, before each batch is mapped for subscribers.
		return Observable.merge(presenceUpdaterList)
				.doOnNext(new Action1<ContactPresenceListDto>() {
					@Override
					public void call(ContactPresenceListDto contactPresenceListDto) {
						saveNewPresence(contactPresenceListDto);
					}
				})
				.map(ContactPresenceEntityDataMapper.instance());
	}

	@Override
	public Observable<List<Contact>> queryContacts(ContactsQueryObject contactsQueryObject) {
		log.debug("getContactsFiltered(): " + contactsQueryObject.toString());
		if (contactStorage != null) {
			return contactStorage.getContactsFiltered(contactsQueryObject);
		}
		// Without a store the query fails with an error instead of emitting an empty list.
		return Observable.error(new RuntimeException("no contactDatastorage"));
	}

	@Override
	public Observable<List<Contact>> getContactsByIds(String[] ids) {
		// The given ids are looked up as chat ids.
		if (contactStorage != null)
			return contactStorage.getContactsByChatId(ids);
		return null;
	}

	@Override
	public void saveLocalSettings(ContactLocalSettings localSettings) {
		// Skipped without a store.
		if (contactStorage != null)
			contactStorage.updateLocalSettings(localSettings);
	}

	@Override
	public Contact getContactById(String id) {
		log.debug("getContact() " + id);
		return contactStorage.getContactById(id);
	}

	@Override
	public ContactLocalSettings getLocalSettings(String externalContactId) {
		ContactLocalSettings localSettings = null;
		if (contactStorage != null) {
			// Local settings are read through the store's ringtone lookup, keyed by external
			// contact id; null without a store.
			localSettings = contactStorage.getRingtone(externalContactId);
		}
		return localSettings;
	}

}
