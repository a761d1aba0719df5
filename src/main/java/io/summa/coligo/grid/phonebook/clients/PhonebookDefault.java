/*
 * In-memory Phonebook that keeps groups and contacts in copy-on-write lists, skips entries already
 * present by equals, and calls the inherited add and remove hooks; its after-hooks do nothing.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhonebookDefault extends Phonebook {

	private CopyOnWriteArrayList<PhonebookGroup> groups = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<PhonebookContact> contacts = new CopyOnWriteArrayList<>();
	
	// *****************************************
	// Public Methods
	// *****************************************

	@Override 
	public void addContact(PhonebookContact contact) {
		// contains uses equals, so an equal contact already held is neither added again nor
		// announced through onContactAdd.
		if (!contacts.contains(contact)) {
			contacts.add(contact);
			onContactAdd(contact);
		}
	}

	@Override 
	public void addContacts(Collection<PhonebookContact> addedContacts) {
		// Each element is checked against the list as it grows, so duplicates inside addedContacts
		// are also added once.
		for (PhonebookContact contact : addedContacts) {
			if (!contacts.contains(contact)) {
				contacts.add(contact);
				onContactAdd(contact);
			}
		}
	}

	@Override 
	public void addGroup(PhonebookGroup group) {
		if (!groups.contains(group)) {
			groups.add(group);
			onGroupAdd(group);
		}
	}

	@Override
	public void addGroups(Collection<PhonebookGroup> addedGroups) {
		for (PhonebookGroup group : addedGroups) {
			if (!groups.contains(group)) {
				groups.add(group);
				onGroupAdd(group);
			}
		}
	}

	@Override 
	public void afterContactAdd(PhonebookContact contact) { }

	@Override 
	public void afterContactAdd(PhonebookGroup group, PhonebookContact contact) { }

	@Override 
	public void afterContactRemove(PhonebookContact contact) { }

	@Override 
	public void afterContactRemove(PhonebookGroup group, PhonebookContact contact) { }

	@Override 
	public void afterGroupAdd(PhonebookGroup group) { }

	@Override 
	public void afterGroupRemove(PhonebookGroup group) { }

	@Override
	public Collection<PhonebookContact> getContacts() {
		// Returns the backing list itself; iterating it walks a snapshot, so callers may iterate
		// while others add or remove.
		return contacts;
	}

	@Override
	public Collection<PhonebookGroup> getGroups() {
		return groups;
	}

	@Override 
	public void removeContact(PhonebookContact contact) {
		contacts.remove(contact);
		// onContactRemove runs even when the contact was not in the list.
		onContactRemove(contact);
	}

	@Override 
	public void removeGroup(PhonebookGroup group) {
		// The index is taken before removal because afterwards indexOf would give -1; for a group
		// not present, position is -1 and onGroupRemove still receives it.
		final int position = groups.indexOf(group);
		groups.remove(group);
		onGroupRemove(group, position);
	}

}
