/*
 * Keeps phonebook contacts organized as an ordered list of group/contact-list pairs, with groups
 * ordered by their numeric ORDER value. Contacts filed during reconciliation go to their
 * case-insensitive display-name position. Groups and contacts can arrive in either order: adding
 * groups reruns reconciliation over every contact already filed, and groupData(items) moves
 * updated contacts in and out of groups to match their group IDs. Add callbacks fire only after
 * setReady(true), while remove callbacks fire at any time. Mutators are synchronized on the
 * instance, while copyCollection and the getters read the copy-on-write lists without locking.
 */
package io.summa.coligo.grid.phonebook.clients;

import android.util.Log;
import android.util.Pair;

import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhonebookGrouped extends Phonebook {

	/**
	 * Contact and group add callbacks are only fired once this is set.
	 * Off by default.
	 */
	private final AtomicBoolean ready = new AtomicBoolean();
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private final String tag = getClass().getSimpleName();

	/**
	 * This holds contents of this entity as we need to have it as organized in groups.
	 * The Pair keys stand for group, and its values stand for list of its contacts.
	 */
	private CopyOnWriteArrayList<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>> groups = new CopyOnWriteArrayList<>();


	/**
	 * Going through contacts and adding them to groups.
	 */
	private synchronized void groupData() {
		// The LinkedHashSet keeps one entry (by equals) for a contact filed under several groups
		// and keeps first-seen order, so reconciliation visits each contact once.
		Set<PhonebookContact> contacts = new LinkedHashSet<>();

		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
			contacts.addAll(pair.second);
		}

		// Only contacts already filed in some group are revisited, so a contact dropped earlier
		// for lacking a matching group is not picked up when that group is added later.
		groupData(contacts);
	}

	/**
	 * Sort groups by their ORDER value.
	 */
	private synchronized void sort() {
		// Sorts a copy, then replaces the list's contents with it; Collections.sort is stable, so
		// groups with equal ORDER keep their current relative order.
		List<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>> list = new ArrayList<>(groups);
		Collections.sort(list, new Comparator<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>>() {

			@Override
			public int compare(Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> o1,
			                   Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> o2) {
				// A null pair or null group aborts the whole sort with IllegalArgumentException.
				if (o1 == null || o2 == null) {
					throw new IllegalArgumentException("Can't compare null [1]");
				}

				if (o1.first == null || o2.first == null) {
					throw new IllegalArgumentException("Can't compare null [2]");
				}

				String orderValue1 = o1.first.getValue(PhonebookGroup.ORDER);
				String orderValue2 = o2.first.getValue(PhonebookGroup.ORDER);
				int order1 = 0;
				int order2 = 0;
				// If the first value fails to parse, both orders stay 0 and the pair compares
				// equal; if only the second fails, it counts as 0. Example: ORDER "3" against an
				// unparsable value gives 3 vs 0, so the unparsable group sorts first.
				try {
					order1 = Integer.parseInt(orderValue1);
					order2 = Integer.parseInt(orderValue2);
				}
				catch (Exception e) {
					Log.e(tag, "Error: " + e);
				}

				return Integer.compare(order1, order2);
			}
		});

		groups.clear();
		groups.addAll(list);
	}

	/**
	 * Sort contacts alphabetically.
	 */
	private synchronized void sortContacts(Collection<PhonebookContact> contacts) {
		// Sorts by lower-cased display name, then writes the result back into the caller's
		// collection, so the argument must be mutable and is reordered for the caller as well.
		List<PhonebookContact> sortedContacts = new ArrayList<>(contacts);
		Collections.sort(sortedContacts, new Comparator<PhonebookContact>() {

			@Override
			public int compare(PhonebookContact o1, PhonebookContact o2) {
				if (o1 == null || o2 == null) {
					throw new IllegalArgumentException("Can't compare null [1]");
				}

				return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
			}
		});

		contacts.clear();
		contacts.addAll(sortedContacts);
	}

	@Override
	public synchronized void addContact(PhonebookContact contact) {
		// Files the contact under each of its group IDs by appending to the matching group's list,
		// so the reported position is always the last index; unlike groupData, it does not search
		// for the alphabetical spot.
		List<String> contactGroups = contact.getGroups();

		// A contact with no groups is not stored anywhere; only the ungrouped add callback fires,
		// and only when ready.
		if (contactGroups.size() == 0) {
			if (ready.get()) {
				onContactAdd(contact);
			}
			return;
		}

		for (String contactGroup : contactGroups) {
			Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> groupPair = null;
			PhonebookGroup group = null;

			for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
				// Groups are matched by their ID field value, and the first match wins.
				if (contactGroup.equals(pair.first.getValue(PhonebookGroup.ID))) {
					groupPair = pair;
					group = pair.first;
					break;
				}
			}

			if (group != null) {
				CopyOnWriteArrayList<PhonebookContact> contacts = groupPair.second;

				if (contacts == null) {
					contacts = new CopyOnWriteArrayList<>();
					groupPair = new Pair<>(group, contacts);

					groups.add(groupPair);
				}

				contacts.add(contact);

				int position = contacts.size() - 1;

				if (ready.get()) {
					onContactAdd(group, contact, position);
				}
			} else {
				// A group ID with no loaded group is reported as a non-fatal and the contact is
				// not kept for that ID, so groups must be present before their contacts for this
				// path to file them.
				LogNonFatalsHelper.log(PhonebookGrouped.class, "addContact",
						new IllegalStateException("No group available for contact with id: " + contact.getFieldValue(PhonebookContact.ID)
								+ " for group id: " + contactGroup));
			}
		}
	}

	@Override
	public synchronized void addContacts(Collection<PhonebookContact> contacts) {
		// Sorting first means each group's list receives this batch's contacts in display-name
		// order, since addContact appends.
		sortContacts(contacts);

		for (PhonebookContact contact : contacts) {
			addContact(contact);
		}
	}

	@Override
	public synchronized void addGroup(PhonebookGroup group) {
		// Duplicates are detected by reference, so a distinct but equal group object is added
		// again.
		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
			if (pair.first == group) {
				return;
			}
		}

		groups.add(new Pair<>(group, new CopyOnWriteArrayList<PhonebookContact>()));

		// Reconciling after the add re-sorts groups by ORDER and files already-known contacts that
		// name the new group at their alphabetical position.
		groupData();

		if (ready.get()) {
			onGroupAdd(group);
		}
	}

	@Override
	public synchronized void addGroups(Collection<PhonebookGroup> groups) {
		for (PhonebookGroup group : groups) {
			boolean found = false;

			for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : this.groups) {
				if (pair.first == group) {
					found = true;
					break;
				}
			}

			if (!found) {
				this.groups.add(new Pair<>(group, new CopyOnWriteArrayList<PhonebookContact>()));

				// onGroupAdd fires per group before the final groupData call sorts the list, so
				// listeners see each group while the list is still in arrival order.
				if (ready.get()) {
					onGroupAdd(group);
				}
			}
		}

		groupData(); // NOTE: Redundant if no groups added.
	}

	/**
	 * Copies the groups together with copies of their contact lists.
	 */
	public CopyOnWriteArrayList<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>> copyCollection() {
		// Each group's contact list is copied into a new list, but the group and contact objects
		// themselves are shared with this phonebook.
		CopyOnWriteArrayList<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>> holder = new CopyOnWriteArrayList<>();

		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> v : groups) {
			CopyOnWriteArrayList<PhonebookContact> contacts = new CopyOnWriteArrayList<>();
			contacts.addAll(v.second);

			holder.add(new Pair<>(v.first, contacts));
		}

		return holder;
	}

	@Override
	public Collection<PhonebookContact> getContacts() {
		// A new, unordered set is built on each call, so changing the result does not change any
		// group.
		Set<PhonebookContact> contacts = new HashSet<>();

		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
			contacts.addAll(pair.second);
		}

		return contacts; // NOTE. Set is supposed to avoid possible duplicates of contact.
	}

	public CopyOnWriteArrayList<Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>>> getGroupedContacts() {
		// Returns the live list rather than a copy, so callers see and can change the stored
		// pairs; copyCollection gives a detached copy.
		return groups;
	}

	@Override
	public Collection<PhonebookGroup> getGroups() {
		// Groups come out in their current stored order, which is by ORDER after the last
		// reconciliation, in a new list each call.
		List<PhonebookGroup> holder = new LinkedList<>();

		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> v : groups) {
			holder.add(v.first);
		}

		return holder;
	}

	@Override
	public synchronized void removeContact(PhonebookContact contact) {
		// Matches by the ID field rather than equals and removes the contact from every group that
		// holds it; a contact with a null ID removes nothing.
		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
			PhonebookGroup group = pair.first;

			CopyOnWriteArrayList<PhonebookContact> contacts = pair.second;

			// Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does
			// not throw.
			for (PhonebookContact c : contacts) {
				String id = contact.getFieldValue(PhonebookContact.ID);

				if (id != null && id.equals(c.getFieldValue(PhonebookContact.ID))) {
					// Position is taken before removal so the callback reports where the contact
					// was; unlike adds, this callback ignores the ready flag.
					int position = contacts.indexOf(c);

					contacts.remove(c);

					onContactRemove(group, c, position);
				}
			}
		}
	}

	@Override
	public synchronized void removeGroup(PhonebookGroup group) {
		Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> groupPair = null;

		for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
			// Matched by reference, as in addGroup.
			if (pair.first == group) {
				groupPair = pair;
				break;
			}
		}

		if (groupPair != null) {
			int position = groups.indexOf(groupPair);
			groups.remove(groupPair);

			onGroupRemove(group, position);
		}
	}

	/**
	 * Gates only the add callbacks; removals are reported regardless of this flag.
	 */
	public void setReady(boolean ready) {
		this.ready.set(ready);
	}

	/**
	 * The after-change hooks have empty bodies, so nothing runs after an add or remove in this
	 * class.
	 */
	@Override
	public void afterContactAdd(PhonebookContact contact) {

	}

	@Override
	public void afterContactAdd(PhonebookGroup group, PhonebookContact contact) {

	}

	@Override
	public void afterContactRemove(PhonebookContact contact) {

	}

	@Override
	public void afterContactRemove(PhonebookGroup group, PhonebookContact contact) {

	}

	@Override
	public void afterGroupAdd(PhonebookGroup group) {

	}

	@Override
	public void afterGroupRemove(PhonebookGroup group) {

	}

	synchronized void groupData(Collection<? extends PersistableModel> items) {
		// Groups are re-sorted first, so iteration and callback positions follow ORDER.
		sort();

		// NOTE: Groups might be added first, then contacts, or other way around.

		for (PersistableModel data : items) {
			// Only contacts are reconciled; any other model in the batch is ignored.
			if (!(data instanceof PhonebookContact)) {
				continue;
			}

			PhonebookContact contact = (PhonebookContact) (data);

			// A contact with no group IDs is removed from every group list by equals, and no
			// remove callback fires for it.
			if (contact.getGroups().isEmpty()) {
				// No groups available for this contact.
				for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
					pair.second.remove(contact);
				}

				continue;
			}

			/* Figure out which contact's groups are no longer matching current ones */
			List<String> contactGroupIds = contact.getGroups();

			// Collects the IDs of stored groups that the contact no longer names; example: stored
			// groups A, B, C and contact groups [B] give [A, C].
			List<String> nonexistingContactGroups = new LinkedList<>();

			for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
				PhonebookGroup group = pair.first;
				String groupId = group.getValue(PhonebookGroup.ID);

				if (!contactGroupIds.contains(groupId)) {
					nonexistingContactGroups.add(groupId);
				}
			}

			/* Go through available groups */
			for (Pair<PhonebookGroup, CopyOnWriteArrayList<PhonebookContact>> pair : groups) {
				PhonebookGroup group = pair.first;

				CopyOnWriteArrayList<PhonebookContact> gContacts = pair.second;

				// A group whose ID is not in that list is one the contact names, so in the other
				// branch the contact is inserted there if missing.
				if (nonexistingContactGroups.contains(group.getValue(PhonebookGroup.ID))) {
					/* Contact is not in this group, make sure it's not in the group's contact list as well */
					if (gContacts.contains(contact)) {
						int position = gContacts.indexOf(contact);
						gContacts.remove(contact);

						// This removal callback fires even before setReady(true).
						onContactRemove(group, contact, position);
					}
				} else {
					/* Contact is in this group, make sure it's in group's contact list as well */
					if (!gContacts.contains(contact)) {
						int position = addContact(contact, gContacts); // Take care of position in contact list.

						if (ready.get()) {
							onContactAdd(group, contact, position);
						}
					}
				}
			}
		}
	}

	/**
	 * Inserts the contact at its alphabetical position and returns that position.
	 */
	private synchronized int addContact(PhonebookContact contact, CopyOnWriteArrayList<PhonebookContact> list) {
		// Counts every entry whose name sorts strictly below the contact's, case-insensitively,
		// without stopping early. On a sorted list that count is the insertion index, and equal
		// names go ahead of existing ones; null names are not counted. Example: [anna, Bob, dave]
		// with Carl gives 2, so the list becomes [anna, Bob, Carl, dave].
		int counted = 0;

		for (PhonebookContact c : list) {
			String name = c.getDisplayName();
			String contactName = contact.getDisplayName();

			if (name != null && contactName != null && contactName.toLowerCase().compareTo(name.toLowerCase()) > 0) {
				/*
				 * If the contact (param) display name is greater than the one on this position in list(gContacts),
				 * just keep moving and increase the position.
				 */
				counted++;
			}
		}

		list.add(counted, contact);

		return counted;
	}
}
