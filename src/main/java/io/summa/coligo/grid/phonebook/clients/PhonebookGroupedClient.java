/*
 * Adapts a PhonebookGrouped to the data-client life cycle, creating or replacing it on insert and
 * rebuilding it from PhonebookProvider's current groups and contacts. Full builds add groups
 * before contacts, because contacts only attach to groups already present. They call
 * setReady(true) last, so the bulk load fires no add callbacks, while partial inserts set ready
 * first, so additions made there are reported. Each new instance registers this client through
 * attachEntityCallbacks, and updated items are reconciled into groups before the superclass
 * handles them.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;
import io.summa.coligo.grid.phonebook.PhonebookProvider;

import java.util.Collection;

public class PhonebookGroupedClient extends PhonebookDataClient {

	/**
	 * Null until an insert or noDiffImpl builds it; deleteImpl with a null argument resets it to
	 * null.
	 */
	private PhonebookGrouped phonebook;

	@Override
	protected boolean deleteContactsImpl(Phonebook phonebook) {
		// Having nothing to delete counts as success; each contact is removed through
		// removeContact, which matches by ID and fires remove callbacks.
		if (phonebook == null || this.phonebook == null || this.phonebook.getContacts() == null) {
			return true;
		}

		for (PhonebookContact contact : phonebook.getContacts()) {
			this.phonebook.removeContact(contact);
		}

		this.phonebook.getContacts().removeAll(phonebook.getContacts());
		return true;
	}

	@Override
	protected boolean deleteGroupsImpl(Phonebook phonebook) {
		// Groups go through removeGroup, which matches by reference, so only the same group
		// objects held here are removed.
		if (phonebook == null || this.phonebook == null || this.phonebook.getGroups() == null) {
			return true;
		}

		for (PhonebookGroup group : phonebook.getGroups()) {
			this.phonebook.removeGroup(group);
		}

		this.phonebook.getGroups().removeAll(phonebook.getGroups());
		return true;
	}

	@Override
	protected boolean deleteImpl(Phonebook phonebook) {
		// A null argument drops the whole phonebook, and the method reports success either way.
		if (phonebook == null || this.phonebook == null) {
			this.phonebook = null;
			return true;
		}

		if (this.phonebook.getContacts() != null) {
			this.phonebook.getContacts().removeAll(phonebook.getContacts());
		}

		if (this.phonebook.getGroups() != null) {
			this.phonebook.getGroups().removeAll(phonebook.getGroups());
		}

		return true;
	}

	@Override
	protected void deleteImpl(Phonebook phonebook, DataProviderCallback callback) {
		if (phonebook == null || this.phonebook == null) {
			this.phonebook = null;
		} else {
			if (this.phonebook.getContacts() != null) {
				this.phonebook.getContacts().removeAll(phonebook.getContacts());
			}
			if (this.phonebook.getGroups() != null) {
				this.phonebook.getGroups().removeAll(phonebook.getGroups());
			}
		}
		// Success is reported unconditionally, after the same work as the boolean deleteImpl.
		callback.onSuccess();
	}

	@Override
	public Phonebook get() {
		return phonebook;
	}

	@Override
	protected boolean insertContactsImpl(Phonebook phonebook) {
		// Created lazily, so contacts can arrive before any full insert; contacts whose groups are
		// not yet present are logged and not kept.
		if (this.phonebook == null) {
			this.phonebook = new PhonebookGrouped();
			this.phonebook.attachEntityCallbacks(this);
		}

		this.phonebook.setReady(true);

		this.phonebook.addContacts(phonebook.getContacts());

		return true;
	}

	@Override
	protected boolean insertGroupsImpl(Phonebook phonebook) {
		if (this.phonebook == null) {
			this.phonebook = new PhonebookGrouped();
			this.phonebook.attachEntityCallbacks(this);
		}

		this.phonebook.setReady(true);

		this.phonebook.addGroups(phonebook.getGroups());

		return true;
	}

	@Override
	protected boolean insertImpl(Phonebook phonebook) {
		// Always builds a fresh phonebook from the provider's current groups and contacts,
		// replacing any existing one.
		this.phonebook = new PhonebookGrouped();
		this.phonebook.attachEntityCallbacks(this);
		this.phonebook.addGroups(PhonebookProvider.INSTANCE.get().getGroups());
		this.phonebook.addContacts(PhonebookProvider.INSTANCE.get().getContacts());
		this.phonebook.setReady(true);
		return true;
	}

	@Override
	protected void insertImpl(Phonebook phonebook, DataProviderCallback callback) {
		this.phonebook = new PhonebookGrouped();
		this.phonebook.attachEntityCallbacks(this);
		this.phonebook.addGroups(PhonebookProvider.INSTANCE.get().getGroups());
		this.phonebook.addContacts(PhonebookProvider.INSTANCE.get().getContacts());
		this.phonebook.setReady(true);
		callback.onSuccess();
	}

	@Override
	protected boolean noDiffImpl() {
		// Rebuilds only when there is no phonebook or it has no groups; otherwise the current one
		// is kept.
		if (phonebook == null || phonebook.getGroups().isEmpty()) {
			phonebook = new PhonebookGrouped();
			phonebook.attachEntityCallbacks(this);
			phonebook.addGroups(PhonebookProvider.INSTANCE.get().getGroups());
			phonebook.addContacts(PhonebookProvider.INSTANCE.get().getContacts());
			phonebook.setReady(true);
		}

		return true;
	}

	@Override
	public void obtain(DataProviderObtainingCallback<Phonebook> callback) {
		// Reports an error instead of passing null when nothing has been built yet.
		if (phonebook != null) {
			callback.onSuccess(phonebook);
		} else {
			callback.onError("No phonebook initialized.");
		}
	}

	@Override
	public void onItemsUpdated(Collection<? extends PersistableModel> items) {
		// Runs before the superclass, so groups are already reconciled when it handles the items;
		// the phonebook must already exist, because it is used without a null check.
		phonebook.groupData(items);

		super.onItemsUpdated(items);
	}

	@Override
	protected boolean updateImpl() {
		// No update work is done here, and success is reported straight away.
		return true;
	}

	@Override
	protected void updateImpl(DataProviderCallback callback) {
		callback.onSuccess();
	}

	@Override
	public Phonebook obtain() {
		// Synchronous form of obtain; returns null when no phonebook has been built.
		return phonebook;
	}
}
