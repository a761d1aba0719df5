/*
 * Stores the phonebook through the DataManager.FILESYSTEM Crud and caches the loaded or inserted
 * Phonebook in one field. Asynchronous operations are queued on an executor created per client
 * instance, and every assignment to the cache field happens while holding the client's lock.
 * Storage success is judged by comparing each Crud call's returned count with the size of the
 * collection passed in. A successful delete resets the cache to null, so the next obtain rebuilds
 * it from storage through getPhonebookLazy.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.Crud;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class PhonebookDefaultClient extends PhonebookDataClient {

	private Phonebook phonebook;
	private final Executor mExecutor;

	{
		// Every asynchronous method below queues its work on this one executor, created with
		// argument 1 for each client.
		mExecutor = TaskExecutor.getNewInstance(1);
	}

	/**
	 * Loads the phonebook from storage when it is missing or has no groups.
	 */
	private synchronized Phonebook getPhonebookLazy() {
		// An empty group list also triggers a reload, so a cached phonebook holding contacts but
		// no groups is rebuilt from storage and replaced on each call.
		if (phonebook == null || phonebook.getGroups().isEmpty()) {
			List<PhonebookContact> contactsList = new LinkedList<>();
			List<PhonebookGroup> groupsList = new LinkedList<>();

			Crud crud = DataManager.FILESYSTEM;

			Collection<GridEntityDTO> contacts = crud.select(PhonebookContact.PHONEBOOK_CONTACT_DB_NAME);
			Collection<GridEntityDTO> groups = crud.select(PhonebookGroup.PHONEBOOK_GROUP_DB_NAME);

			// Create contacts.
			for (GridEntityDTO DTO : contacts) {
				PhonebookContact contact = new PhonebookContact();
				contact.populateWithData(DTO);
				contactsList.add(contact);
			}

			// Create groups.
			for (GridEntityDTO DTO : groups) {
				PhonebookGroup group = new PhonebookGroup();
				group.populateWithData(DTO);
				groupsList.add(group);
			}

			// Assemble phonebook.
			phonebook = new PhonebookDefault();
			phonebook.addContacts(contactsList);
			phonebook.addGroups(groupsList);

			// Only phonebooks built here get the client attached; those created by insertImpl do
			// not receive this call.
			phonebook.attachEntityCallbacks(this);
		}
		return phonebook;
	}

	@Override protected boolean deleteContactsImpl(Phonebook phonebook) {
		boolean success;
		Collection<PhonebookContact> persistables = phonebook.getContacts();
		// Success requires the deleted count to equal the number of contacts; with 3 contacts and
		// a count of 2, false is returned and the cached phonebook is left unchanged.
		success = DataManager.FILESYSTEM.delete(persistables) == persistables.size();
		if (success) {
			for (PhonebookContact contact : persistables) {
				// Removes from the cached phonebook, not from the argument, so the cache must
				// already be set.
				this.phonebook.removeContact(contact);
			}
		}
		return success;
	}

	@Override protected boolean deleteGroupsImpl(Phonebook phonebook) {
		boolean success;
		Collection<PhonebookGroup> persistables = phonebook.getGroups();
		success = DataManager.FILESYSTEM.delete(persistables) == persistables.size();
		if (success) {
			for (PhonebookGroup group : persistables) {
				this.phonebook.removeGroup(group);
			}
		}
		return success;
	}

	@Override protected synchronized void deleteImpl(final Phonebook data,
	                                                              final DataProviderCallback callback) {
		// The synchronized modifier covers only the queuing; the runnable takes the client lock
		// itself when it clears the cache.
		mExecutor.execute(new Runnable() {

			@Override public void run() {

				if (data == null) {
					// Just fucking delete everything.

					Crud crud = DataManager.FILESYSTEM;

					// A null argument empties both stores outright and reports success without
					// checking any result.
					crud.nuke(PhonebookContact.PHONEBOOK_CONTACT_DB_NAME);

					crud.nuke(PhonebookGroup.PHONEBOOK_GROUP_DB_NAME);

					synchronized (PhonebookDefaultClient.this) {
						phonebook = null;
					}
					if (callback != null) {
						callback.onSuccess();
					}
					return;
				}

				// Copies give Crud a fixed snapshot of the argument's entities even if its lists
				// change meanwhile.
				List<PhonebookContact> allContact =
					new LinkedList<>(data.getContacts());
				List<PhonebookGroup> allGroups =
					new LinkedList<>(data.getGroups());

				Crud crud = DataManager.FILESYSTEM;

				boolean allGroupOk = (crud.delete(allGroups) == allGroups.size());

				// Contacts are deleted even when the group deletion fell short; only both counts
				// matching counts as success.
				boolean allContactOk = (crud.delete(allContact) == allContact.size());

				if (allGroupOk && allContactOk) {
					synchronized (PhonebookDefaultClient.this) {
						// The whole cache is dropped rather than trimmed, so the next obtain
						// reloads whatever remains in storage.
						phonebook = null;
					}
					if (callback != null) {
							callback.onSuccess();
					}
				} else if (callback != null) {
					callback.onError("Couldn't delete data.");
				}
			}

		});

	}

	/**
	 * Returns the cache without loading, so it is null before the first obtain or insert and after
	 * any successful delete.
	 */
	@Override public Phonebook get() {
		return phonebook;
	}

	@Override protected boolean insertContactsImpl(Phonebook phonebook) {
		boolean success;
		Collection<PhonebookContact> persistables = phonebook.getContacts();
		success = DataManager.FILESYSTEM.insert(persistables) == persistables.size();
		if (success) {
			this.phonebook.addContacts(persistables);
		}
		return success;
	}

	@Override protected boolean insertGroupsImpl(Phonebook phonebook) {
		boolean success;
		Collection<PhonebookGroup> persistables = phonebook.getGroups();
		success = DataManager.FILESYSTEM.insert(persistables) == persistables.size();
		if (success) {
			this.phonebook.addGroups(persistables);
		}
		return success;
	}

	@Override protected void insertImpl(final Phonebook phonebook, final DataProviderCallback callback) {
		mExecutor.execute(new Runnable() {
			@Override public void run() {
				boolean allGroupsOk, allContactsOk;

				Collection<PhonebookGroup> groups = phonebook.getGroups();
				Collection<PhonebookContact> contacts = phonebook.getContacts();

				Crud crud = DataManager.FILESYSTEM;

				allGroupsOk = (crud.insert(groups) == groups.size());
				// Both inserts run before either result is checked; on success the entities are
				// merged into the cache, created if absent, and PhonebookDefault skips ones
				// already held.
				allContactsOk = (crud.insert(contacts) == contacts.size());

				if (allGroupsOk && allContactsOk) {
					synchronized (PhonebookDefaultClient.this) {
						if (PhonebookDefaultClient.this.phonebook == null) {
							PhonebookDefaultClient.this.phonebook = new PhonebookDefault();
						}

						PhonebookDefaultClient.this.phonebook.addContacts(contacts);
						PhonebookDefaultClient.this.phonebook.addGroups(groups);
					}

					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					if (callback != null) {
						callback.onError("Failed to insert data.");
					}
				}
			}
		});
	}

	@Override public void obtain(final DataProviderObtainingCallback<Phonebook> callback) {

		mExecutor.execute(new Runnable() {

			@Override public void run() {
				// The load runs on the executor thread, so the callback is also invoked there
				// rather than on the caller's thread.
				Phonebook target = getPhonebookLazy();

				if (callback != null) {
					callback.onSuccess(target);
				}
			}
		});
	}

	@Override protected void updateImpl(final DataProviderCallback callback) {

		mExecutor.execute(new Runnable() {
			@Override public void run() {
				boolean allGroupsOk, allContactsOk;

				// Reads the cache field directly, so an obtain or insert must have set it first;
				// the update writes back what the cache currently holds.
				Collection<PhonebookGroup> groups = phonebook.getGroups();
				Collection<PhonebookContact> contacts = phonebook.getContacts();

				Crud crud = DataManager.FILESYSTEM;

				allGroupsOk = (crud.update(groups) == groups.size());
				allContactsOk = (crud.update(contacts) == contacts.size());

				if (allGroupsOk && allContactsOk) {
					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					if (callback != null) {
						callback.onError("Failed to update data.");
					}
				}

			}
		});

	}

	/**
	 * Same steps as the asynchronous insert, but run on the caller's thread and reporting through
	 * the return value.
	 */
	@Override protected boolean insertImpl(Phonebook phonebook) {
		boolean allGroupsOk, allContactsOk;

		Collection<PhonebookGroup> groups = phonebook.getGroups();
		Collection<PhonebookContact> contacts = phonebook.getContacts();

		Crud crud = DataManager.FILESYSTEM;

		allGroupsOk = (crud.insert(groups) == groups.size());
		allContactsOk = (crud.insert(contacts) == contacts.size());

		if (allGroupsOk && allContactsOk) {
			synchronized (this) {
				if (this.phonebook == null) {
					this.phonebook = new PhonebookDefault();
				}

				this.phonebook.addContacts(contacts);
				this.phonebook.addGroups(groups);
			}

			return true;
		}
		return false;
	}

	@Override public Phonebook obtain() {
		return getPhonebookLazy();
	}

	@Override protected boolean updateImpl() {
		Collection<PhonebookGroup> groups = phonebook.getGroups();
		Collection<PhonebookContact> contacts = phonebook.getContacts();

		Crud crud = DataManager.FILESYSTEM;

		boolean allGroupsOk = (crud.update(groups) == groups.size());
		boolean allContactsOk = (crud.update(contacts) == contacts.size());

		return allGroupsOk && allContactsOk;
	}

	@Override protected synchronized boolean deleteImpl(final Phonebook second) {
		if (second == null) {
			// Just fucking delete everything.

			Crud crud = DataManager.FILESYSTEM;

			crud.nuke(PhonebookContact.PHONEBOOK_CONTACT_DB_NAME);

			crud.nuke(PhonebookGroup.PHONEBOOK_GROUP_DB_NAME);

			phonebook = null;
			return true;
		}

		List<PhonebookContact> allContact = new LinkedList<>(second.getContacts());
		List<PhonebookGroup> allGroups = new LinkedList<>(second.getGroups());

		Crud crud = DataManager.FILESYSTEM;

		boolean allGroupsOk = (crud.delete(allGroups) == allGroups.size());

		boolean allContactsOk = (crud.delete(allContact) == allContact.size());

		if (allGroupsOk && allContactsOk) {
			phonebook = null;
			return true;
		}
		return false;
	}

	/**
	 * Always true, so noDiff in the base class always notifies insert subscribers.
	 */
	@Override protected boolean noDiffImpl() {
		return true;
	}
}
