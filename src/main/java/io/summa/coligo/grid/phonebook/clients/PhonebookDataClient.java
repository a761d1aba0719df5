/*
 * Wraps abstract storage operations on a Phonebook with subscriber notification: each public
 * insert, update and delete calls the matching protected impl method, and only when that reports
 * success does it notify every subscribed callback of the matching kind. Synchronous variants use
 * the impl's boolean result. Asynchronous variants hand the impl a wrapping DataProviderCallback
 * whose onSuccess notifies subscribers first and then the caller's callback, while onError goes
 * straight to the caller. Subscribers are kept in one set per callback kind, and a separate set of
 * entity callbacks is stored here and exposed through a getter.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.data.DataClientDeleteCallback;
import io.summa.coligo.grid.data.DataClientInsertCallback;
import io.summa.coligo.grid.data.DataClientItemsUpdateCallback;
import io.summa.coligo.grid.data.DataClientUpdateCallback;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Access point to a {@link Phonebook} and its entities. Subclasses implement the storage logic in the impl methods,
 * while this class notifies the subscribed callbacks about inserts, updates and deletes.
 */
public abstract class PhonebookDataClient {

	/**
	 * Copy-on-write sets let callbacks subscribe or unsubscribe while a notification loop runs,
	 * because each iterator walks a snapshot taken when it was created; being sets, a callback
	 * added twice (by equals) is held once and notified once.
	 */
	private final CopyOnWriteArraySet<DataClientInsertCallback> insertCallbacks =
			new CopyOnWriteArraySet<>();
	private final CopyOnWriteArraySet<DataClientUpdateCallback> updateCallbacks =
			new CopyOnWriteArraySet<>();
	private final CopyOnWriteArraySet<DataClientDeleteCallback> deleteCallbacks =
			new CopyOnWriteArraySet<>();
	private final CopyOnWriteArraySet<DataClientItemsUpdateCallback> itemsUpdateCallbacks =
			new CopyOnWriteArraySet<>();

	/**
	 * No method in this class notifies these callbacks; the set is only handed out by
	 * getPhonebookEntityCallbacks.
	 */
	private final CopyOnWriteArraySet<PhonebookEntityCallback> entityCallbacks = new CopyOnWriteArraySet<>();

	public void subscribe(DataClientInsertCallback callback) {
		insertCallbacks.add(callback);
	}

	public void unsubscribe(DataClientInsertCallback callback) {
		insertCallbacks.remove(callback);
	}

	/**
	 * Returns insertImpl's result unchanged; subscribers hear onInsert only when it is true, so a
	 * failed insert never reaches them.
	 */
	public boolean insert(Phonebook data) {
		final boolean success = insertImpl(data);
		if (success) {
			Iterator<DataClientInsertCallback> iterator = insertCallbacks.iterator();
			while (iterator.hasNext()) {
				iterator.next().onInsert();
			}
		}
		return success;
	}

	public void insert(Phonebook data, final DataProviderCallback callback) {

		// The impl sees this wrapper, so on success subscribers are notified before the caller's
		// callback; callback must be non-null because both paths call it directly.
		final DataProviderCallback finalCallback = new DataProviderCallback() {
			@Override public void onSuccess() {
				Iterator<DataClientInsertCallback> iterator = insertCallbacks.iterator();
				while (iterator.hasNext()) {
					iterator.next().onInsert();
				}
				callback.onSuccess();
			}

			@Override public void onError(String message) {
				callback.onError(message);
			}
		};

		insertImpl(data, finalCallback);
	}

	public void subscribe(DataClientUpdateCallback callback) {
		updateCallbacks.add(callback);
	}

	public void unsubscribe(DataClientUpdateCallback callback) {
		updateCallbacks.remove(callback);
	}

	public boolean update() {
		final boolean success = updateImpl();
		if (success) {
			Iterator<DataClientUpdateCallback> iterator = updateCallbacks.iterator();
			while (iterator.hasNext()) {
				iterator.next().onUpdate();
			}
		}
		return success;
	}

	public void update(final DataProviderCallback callback) {

		final DataProviderCallback finalCallback = new DataProviderCallback() {
			@Override public void onSuccess() {
				Iterator<DataClientUpdateCallback> iterator = updateCallbacks.iterator();
				while (iterator.hasNext()) {
					iterator.next().onUpdate();
				}
				callback.onSuccess();
			}

			@Override public void onError(String message) {
				callback.onError(message);
			}
		};

		updateImpl(finalCallback);
	}

	public void subscribe(DataClientDeleteCallback callback) {
		deleteCallbacks.add(callback);
	}

	public void unsubscribe(DataClientDeleteCallback callback) {
		deleteCallbacks.remove(callback);
	}

	/** Deletes all stored phonebook data. */
	public boolean delete() {
		// A null phonebook asks deleteImpl to drop all stored data rather than the entities of one
		// phonebook.
		final boolean success = deleteImpl(null);
		if (success) {
			Iterator<DataClientDeleteCallback> iterator = deleteCallbacks.iterator();
			while (iterator.hasNext()) {
				iterator.next().onDelete();
			}
		}
		return success;
	}

	/** Deletes all stored phonebook data asynchronously. */
	public void delete(final DataProviderCallback callback) {

		final DataProviderCallback finalCallback = new DataProviderCallback() {
			@Override public void onSuccess() {
				Iterator<DataClientDeleteCallback> iterator = deleteCallbacks.iterator();
				while (iterator.hasNext()) {
					iterator.next().onDelete();
				}
				callback.onSuccess();
			}

			@Override public void onError(String message) {
				callback.onError(message);
			}
		};

		deleteImpl(null, finalCallback);
	}

	public boolean delete(Phonebook data) {
		final boolean success = deleteImpl(data);
		if (success) {
			Iterator<DataClientDeleteCallback> iterator = deleteCallbacks.iterator();
			while (iterator.hasNext()) {
				iterator.next().onDelete();
			}
		}
		return success;
	}

	public void delete(Phonebook data, final DataProviderCallback callback) {

		final DataProviderCallback finalCallback = new DataProviderCallback() {
			@Override public void onSuccess() {
				Iterator<DataClientDeleteCallback> iterator = deleteCallbacks.iterator();
				while (iterator.hasNext()) {
					iterator.next().onDelete();
				}
				callback.onSuccess();
			}

			@Override public void onError(String message) {
				callback.onError(message);
			}
		};

		deleteImpl(data, finalCallback);
	}

	public void subscribe(DataClientItemsUpdateCallback callback) {
		itemsUpdateCallbacks.add(callback);
	}

	public void unsubscribe(DataClientItemsUpdateCallback callback) {
		itemsUpdateCallbacks.remove(callback);
	}

	/**
	 * Forwards the given items unchanged to every items-update subscriber; nothing in this class
	 * calls it, so the storage side decides when it runs.
	 */
	public void onItemsUpdated(final Collection<? extends PersistableModel> items) {

		Iterator<DataClientItemsUpdateCallback> iterator = itemsUpdateCallbacks.iterator();
		while (iterator.hasNext()) {
			iterator.next().onUpdate(items);
		}

	}

	/**
	 * The four partial operations below return the impl result directly and notify no subscriber,
	 * unlike insert, update and delete.
	 */
	public boolean insertGroups(Phonebook data) {
		return insertGroupsImpl(data);
	}

	public boolean insertContacts(Phonebook data) {

		return insertContactsImpl(data);
	}

	public boolean deleteContacts(Phonebook data) {

		return deleteContactsImpl(data);
	}

	public boolean deleteGroups(Phonebook data) {

		return deleteGroupsImpl(data);
	}

	/**
	 * A true result from noDiffImpl reaches listeners through the same onInsert path as a real
	 * insert, so they react to it exactly as they would to new data.
	 */
	public boolean noDiff() {
		boolean success = noDiffImpl();
		if (success) {
			Iterator<DataClientInsertCallback> iterator = insertCallbacks.iterator();
			while (iterator.hasNext()) {
				iterator.next().onInsert();
			}
		}
		return success;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing through it changes the subscriptions
	 * themselves.
	 */
	public Collection<PhonebookEntityCallback> getPhonebookEntityCallbacks() {
		return entityCallbacks;
	}

	public void subscribe(PhonebookEntityCallback callback) {
		entityCallbacks.add(callback);
	}

	public void unsubscribe(PhonebookEntityCallback callback) {
		entityCallbacks.remove(callback);
	}

	protected abstract boolean deleteContactsImpl(Phonebook phonebook);

	protected abstract boolean deleteGroupsImpl(Phonebook phonebook);

	/** Delete from storage medium. */
	protected abstract boolean deleteImpl(Phonebook phonebook);

	/**
	 * Asynchronous impls report through the callback instead of a return value; the public
	 * wrappers notify subscribers only when onSuccess is called.
	 */
	protected abstract void deleteImpl(Phonebook phonebook, DataProviderCallback callback);

	public abstract Phonebook get();

	protected abstract boolean insertContactsImpl(Phonebook phonebook);

	protected abstract boolean insertGroupsImpl(Phonebook phonebook);

	/** Create new data in storage medium. */
	protected abstract boolean insertImpl(Phonebook phonebook);

	protected abstract void insertImpl(Phonebook phonebook, DataProviderCallback callback);

	protected abstract boolean noDiffImpl();

	public abstract Phonebook obtain();

	public abstract void obtain(final DataProviderObtainingCallback<Phonebook> callback);

	/** Update in storage medium. */
	protected abstract boolean updateImpl();

	protected abstract void updateImpl(DataProviderCallback callback);

}
