/*
 * Loads the device's contacts after the contacts permission is granted and keeps a persisted queue
 * of favorite contact ids. initialize registers the callback and the permission receiver, then
 * requests the permission. The result arrives either at once or later through the activity's
 * result broadcast, and lifecycleCallback then sets the state flags and notifies the callbacks.
 * obtain runs one background load at a time. That load queries contacts, phones, photos and
 * emails, filters and sorts them, and reloads the favorites, so the favorite methods work only
 * after a load. shutdown unregisters the receiver and reports success.
 */
package io.summa.coligo.grid.phonebook.local;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import io.summa.coligo.grid.activity.AppCompatGridActivity;
import io.summa.coligo.grid.callhistory.CallLogHelper;
import io.summa.coligo.grid.common.callback.CallbackOperation;
import io.summa.coligo.grid.common.callback.Callbacks;
import io.summa.coligo.grid.common.lifecycle.LifecycleCallback;
import io.summa.coligo.grid.common.lifecycle.LifecycleCheck;
import io.summa.coligo.grid.common.lifecycle.initialization.Initialization;
import io.summa.coligo.grid.common.lifecycle.termination.Termination;
import io.summa.coligo.grid.common.obtain.Obtain;
import io.summa.coligo.grid.common.obtain.ObtainCallback;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.phonebook.PhonebookContact;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class LocalContactsProvider implements
		Obtain<LocalContact>,
		Initialization<Void>,
		Termination<Void> {

	public static final int CONTACTS_PERMISSION_REQUEST = 101;
	/**
	 * Set by the first provider whose initialization succeeds. Later successful instances leave it
	 * unchanged.
	 */
	public static AtomicReference<LocalContactsProvider> INSTANCE = new AtomicReference<>();
	public static final String PREFERENCES_KEY_LOCAL_CONTACTS_FAVORITES = "local_contacts_favorites";

	/**
	 * Receives every lifecycle result, updates the check flags, and relays the result to the
	 * callbacks registered through initialize or shutdown.
	 */
	private final LifecycleCallback<Void> lifecycleCallback = new LifecycleCallback<Void>() {
		@Override
		public void onInitialized(final boolean success, final Void... args) {
			// The initializing flag is cleared before any callback runs, so a callback may call
			// obtain without hitting the not-ready error.
			LocalContactsProvider.this.check.setInitializing(false);
			LocalContactsProvider.this.check.setInitialized(success);

			callbacks.doOnAll(new CallbackOperation<LifecycleCallback<Void>>() {
				@Override
				public void perform(LifecycleCallback<Void> callback) {
					if (success) {
						Log.d(tag, "Local contacts provider initialization success");
					}
					else {
						Log.e(tag, "Local contacts provider initialization failure");
					}

					callback.onInitialized(success, args);
				}
			});

			if (success && LocalContactsProvider.INSTANCE.get() == null) {
				LocalContactsProvider.INSTANCE.set(LocalContactsProvider.this);
			}
		}

		@Override
		public void onShutdown(final boolean success, final Void... args) {
			callbacks.doOnAll(new CallbackOperation<LifecycleCallback<Void>>() {
				@Override
				public void perform(LifecycleCallback<Void> callback) {
					if (success) {
						Log.d(tag, "Local contacts provider shut down");
					}
					else {
						Log.e(tag, "Local contacts provider shut down failure");
					}

					callback.onShutdown(success, args);
					LocalContactsProvider.this.check.setShuttingDown(false);
				}
			});
		}
	};

	/**
	 * Passes the same loaded list to the callbacks registered through obtain.
	 */
	private final ObtainCallback<LocalContact> obtainContactsCallback =
			new ObtainCallback<LocalContact>() {
		@Override
		public void onData(final List<LocalContact> data) {
			contactsObtainCallbacks.doOnAll(new CallbackOperation<ObtainCallback<LocalContact>>() {
				@Override
				public void perform(ObtainCallback<LocalContact> callback) {
					callback.onData(data);
				}
			});
		}
	};

	/**
	 * Handles the permission result that the activity rebroadcasts. Only intents with the
	 * request-result action and request code CONTACTS_PERMISSION_REQUEST are used, and their
	 * success flag becomes the initialization result.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String codeKey = AppCompatGridActivity.BROADCAST_REQUEST_RESULT_CODE;
			String successKey = AppCompatGridActivity.BROADCAST_REQUEST_RESULT_SUCCESS;

			if ((intent != null) && permissionReqAction.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();

				if ((extras != null) && (CONTACTS_PERMISSION_REQUEST == extras.getInt(codeKey))) {
					boolean result = extras.getBoolean(successKey);
					Log.i(tag, "Contact permission request result received: " + result);

					lifecycleCallback.onInitialized(result);
					// Runs after the provider has been marked, so the call log helper's full
					// initialization is reset once the new permission state is known.
					CallLogHelper.getInstance().resetFullInitialization();
				}
			}
		}
	};

	private final AppCompatGridActivity context;
	private final Gson gson;
	private final LifecycleCheck check;
	private final SharedPreferencesManagerImpl preferencesManager;
	private final Callbacks<LifecycleCallback<Void>> callbacks;
	/**
	 * True while a load task runs. It merges concurrent obtain calls into one load and makes
	 * getLoadedContacts refuse.
	 */
	private final AtomicBoolean obtainingContacts;
	private final AtomicBoolean receiverRegistered;
	private final Executor executor;
	/**
	 * Filled from outside through setPhonebookContacts; this class only stores it and returns it.
	 */
	private final List<PhonebookContact> phonebookLocalContacts;

	private final Callbacks<ObtainCallback<LocalContact>> contactsObtainCallbacks;

	private List<LocalContact> contacts;
	/**
	 * Favorite contact ids. The field stays null until the first load finishes, which is what
	 * checkFavorites tests.
	 */
	private LinkedBlockingQueue<Long> favorites;
	private final String tag = LocalContactsProvider.class.getSimpleName();
	private final String permissionReqAction = AppCompatGridActivity
			.BROADCAST_REQUEST_RESULT_ACTION;

	public LocalContactsProvider(AppCompatGridActivity context) {
		this.gson = new Gson();
		this.check = new LifecycleCheck();
		this.callbacks = new Callbacks<>();
		this.context = context;
		this.obtainingContacts = new AtomicBoolean();
		this.receiverRegistered = new AtomicBoolean();
		// Runs contact loads and favorite updates off the caller's thread.
		this.executor = TaskExecutor.getNewInstance(5);
		this.phonebookLocalContacts = new LinkedList<>();
		this.contactsObtainCallbacks = new Callbacks<>();
		this.preferencesManager = new SharedPreferencesManagerImpl(context);
	}

	/**
	 * Favorites exist only after getContactList has run, so each favorite operation needs a
	 * completed obtain first.
	 */
	private void checkFavorites() throws IllegalStateException {
		if (favorites == null) {
			throw new IllegalStateException("Local contacts have not been obtained yet");
		}
	}

	/**
	 * Replaces the field with a new list and fills it during the load. For this reason
	 * getLoadedContacts refuses while the loading flag is set.
	 */
	private List<LocalContact> getContactList() {
		contacts = new LinkedList<>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);

		if (cur == null) {
			Log.w(tag, "Local contacts query cursor is null");
		} else {
			Log.v(tag, "Local contacts queried: " + cur.getCount());

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					long id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cur.getString(cur.getColumnIndex(
							ContactsContract.Contacts.DISPLAY_NAME));
					LocalContact contact = new LocalContact(id);
					contact.setName(name);

					// Phones are queried only when the contact reports at least one number, which
					// saves one query for each contact without a number.
					if (cur.getInt(cur.getColumnIndex(
							ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
						Cursor pCur = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[]{String.valueOf(id)},
								null
						);

						if (pCur != null) {
							while (pCur.moveToNext()) {
								String phoneNo = pCur.getString(
										pCur.getColumnIndex(ContactsContract.CommonDataKinds
												.Phone.DATA1));
								String typeString = pCur.getString(
										pCur.getColumnIndex(ContactsContract.CommonDataKinds
												.Phone.DATA2));
								// DATA2 holds the phone type code as text, and the code selects a
								// localized label. For example, "abc" fails to parse and is
								// labelled as TYPE_HOME.
								int type;

								try {
									type = Integer.parseInt(typeString);
								} catch (NumberFormatException nfe) {
									Log.e(tag, nfe.getMessage(), nfe);
									type = ContactsContract.CommonDataKinds.Phone
											.TYPE_HOME;
								}

								int resId = ContactsContract.CommonDataKinds
										.Phone.getTypeLabelResource(type);
								String typeStr = context.getString(resId);

								contact.addPhone(new LocalContactPhone(typeStr, phoneNo));
							}

							pCur.close();
						}
					}

					// The avatar URI is kept only if the display photo can be opened; an
					// IOException means there is no photo. The descriptor is closed at once
					// because only the photo's existence matters here.
					Uri avatarUri = Uri.withAppendedPath(ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, id),
							ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
					AssetFileDescriptor fd = null;

					try {
						fd = cr.openAssetFileDescriptor(avatarUri, "r");
						contact.setAvatar(avatarUri);
					} catch (IOException ioe) {
						// No display photo for this contact
					} finally {
						if (fd != null) {
							try {
								fd.close();
							} catch (IOException ioe) {
								// Ignored on close
							}
						}
					}

					Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);

					if (emailCur != null) {
						while (emailCur.moveToNext()) {
							String email = emailCur.getString(emailCur.getColumnIndex(
									ContactsContract.CommonDataKinds.Email.DATA));
							contact.addEmail(email);
						}

						emailCur.close();
					}

					// Drops contacts with no name, or with neither a phone nor an email. For
					// example, a named contact with only an email is kept.
					if ((!TextUtils.isEmpty(contact.getName())) &&
							(!contact.getPhones().isEmpty() || !contact.getEmails().isEmpty())) {
						contacts.add(contact);
					}
				}
			} else {
				Log.w(tag, "Local contacts query cursor has no data");
			}

			cur.close();
		}

		// Compares upper-cased names so that case does not affect the order. getName never returns
		// null, so no name is missing from the comparison.
		Collections.sort(contacts, new Comparator<LocalContact>() {
			@Override
			public int compare(LocalContact first, LocalContact second) {
				if ((first == null) || (second == null)) {
					return 0;
				}

				return first.getName().toUpperCase().compareTo(second.getName().toUpperCase());
			}
		});

		// Favorites are rebuilt after every load, so ids of contacts that no longer pass the
		// filter are pruned.
		initializeFavorites(contacts);

		return contacts;
	}

	/**
	 * Below Android M, or with a null array, every permission counts as granted because it was
	 * granted at install time. Otherwise the check returns false at the first permission that is
	 * not granted.
	 */
	private boolean hasPermissions(Context context, String... permissions) {
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (permissions != null)) {
			boolean denied = false;

			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission)
						!= PackageManager.PERMISSION_GRANTED) {
					denied = true;
					break;
				}
			}

			return !denied;
		}

		return true;
	}

	/**
	 * Reads the stored JSON queue of ids. An empty preference, or one whose read failed, starts an
	 * empty queue that is saved right away. Ids not found among the loaded contacts are removed:
	 * for example, a stored [3, 7] with only contact 7 loaded leaves [7] and triggers a save.
	 */
	private void initializeFavorites(List<LocalContact> localContacts) {
		String prefFavJson = "";

		try {
			prefFavJson = preferencesManager.getStringSharedPreference(
					PREFERENCES_KEY_LOCAL_CONTACTS_FAVORITES, "");
		} catch (GeneralSecurityException gse) {
			Log.e(tag, gse.getMessage(), gse);
		}

		boolean shouldSave = false;

		if (TextUtils.isEmpty(prefFavJson)) {
			favorites = new LinkedBlockingQueue<>();
			shouldSave = true;
		} else {
			// The TypeToken carries the generic element type, so Gson builds a queue of Long
			// values instead of doubles.
			Type type = new com.google.gson.reflect.TypeToken<LinkedBlockingQueue<Long>>() {}.getType();
			favorites = gson.fromJson(prefFavJson, type);
		}

		List<Long> ids = new LinkedList<>();

		for (LocalContact contact : localContacts) {
			ids.add(contact.getId());
		}

		Iterator<Long> iterator = favorites.iterator();

		while (iterator.hasNext()) {
			Long favorite = iterator.next();

			if (!ids.contains(favorite)) {
				iterator.remove();

				if (!shouldSave) {
					shouldSave = true;
				}
			}
		}

		if (shouldSave) {
			try {
				saveFavorites();
			} catch (IllegalStateException ise) {
				Log.e(tag, ise.getMessage(), ise);
			}
		}

		Log.v(tag, "Local contact favorites initialized: " + favorites);
	}

	/**
	 * Synchronized, and guarded by the registered flag, so repeated initialize calls register the
	 * receiver only once.
	 */
	private synchronized void registerReceiver() {
		if (!receiverRegistered.get()) {
			IntentFilter filter = new IntentFilter(permissionReqAction);
			context.registerReceiver(receiver, filter);
			receiverRegistered.set(true);
		}
	}

	/**
	 * Initialization completes synchronously when the permission is already held or is not needed.
	 * Otherwise it completes when the receiver sees the activity's result broadcast.
	 */
	private void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{
					Manifest.permission.READ_CONTACTS
			};

			if (!hasPermissions(context, permissions)) {
				ActivityCompat
						.requestPermissions(context, permissions, CONTACTS_PERMISSION_REQUEST);
			} else {
				lifecycleCallback.onInitialized(true);
			}
		} else {
			lifecycleCallback.onInitialized(true);
		}
	}

	/**
	 * Serializes the whole queue as JSON. A failed preference write becomes an
	 * IllegalStateException, which inside a favorite task is thrown on the executor thread before
	 * the callback runs.
	 */
	private void saveFavorites() throws IllegalStateException {
		if (favorites == null) {
			throw new IllegalStateException("Local contact favorites have not been initialized");
		}

		String jsonFav = gson.toJson(favorites);

		try {
			preferencesManager.setSharedPreference(
					PREFERENCES_KEY_LOCAL_CONTACTS_FAVORITES, jsonFav
			);
		} catch (GeneralSecurityException gse) {
			Log.e(tag, gse.getMessage(), gse);
			throw new IllegalStateException(gse.getMessage());
		}

		Log.v(tag, "Local contact favorites saved: " + favorites);
	}

	/**
	 * Only the receiver is released. The loaded contacts and favorites stay in memory.
	 */
	private void terminate() {
		Log.v(tag, "Terminating: " + this);
		unregisterReceiver();
	}

	private synchronized void unregisterReceiver() {
		if (receiverRegistered.get()) {
			context.unregisterReceiver(receiver);
			receiverRegistered.set(false);
		}
	}

	/**
	 * checkFavorites runs on the caller's thread, so calling this before a load fails at once. The
	 * add, the save and the callback run on the executor. An id that is already a favorite returns
	 * without calling the callback.
	 */
	public void addToFavorites(
			final long localContactId,
			final LocalContactFavoritesCallback callback
	) throws IllegalStateException {
		checkFavorites();

		Runnable task = new Runnable() {
			@Override
			public void run() {
				boolean exists = favorites.contains(localContactId);

				if (exists) {
					return;
				}

				favorites.add(localContactId);
				saveFavorites();
				callback.onFavorites(localContactId, isFavorite(localContactId));
			}
		};

		executor.execute(task);
	}

	public List<PhonebookContact> getAsPhonebookContacts() {
		return phonebookLocalContacts;
	}

	public List<Long> getFavorites() throws IllegalStateException {
		checkFavorites();
		// Returns a copy, so callers cannot change the stored queue.
		return new LinkedList<>(favorites);
	}

	/**
	 * Returns a copy of the last loaded list. It fails while a load is running or before the first
	 * load.
	 */
	public List<LocalContact> getLoadedContacts() throws IllegalStateException {
		if (obtainingContacts.get()) {
			throw new IllegalStateException("Local contacts are loading");
		}

		if (contacts == null) {
			throw new IllegalStateException("Local contacts have not been obtained yet");
		}

		return new LinkedList<>(contacts);
	}

	@Override
	public void initialize(LifecycleCallback<Void> initializationCallback) throws IllegalStateException {
		check.failOnInitialized();
		callbacks.register(initializationCallback);

		if (check.isInitializing()) {
			return;
		}

		check.setInitializing(true);
		registerReceiver();
		requestPermission();
	}

	public boolean isFavorite(long localContactId) throws IllegalStateException {
		checkFavorites();
		return favorites.contains(localContactId);
	}

	@Override
	public boolean isInitialized() {
		return check.isInitialized();
	}

	public boolean isLoadingContacts() {
		return obtainingContacts.get();
	}

	@Override
	public void obtain(
			ObtainCallback<LocalContact> callback
	) throws IllegalStateException, IllegalArgumentException {
		// Only the initializing and shutting-down states are rejected, so this check alone does
		// not require initialize to have completed.
		if (check.isInitializing() || check.isShuttingDown()) {
			String error = check.isInitializing() ? "Local contacts provider is not ready yet" :
					"Local contacts provider is shutting down";
			throw new IllegalStateException(error);
		}

		if (callback == null) {
			throw new IllegalArgumentException("Callback is null");
		}

		contactsObtainCallbacks.register(callback);

		// A caller that arrives during a load is registered and is served by the load already
		// running.
		if (obtainingContacts.get()) {
			Log.v(tag, "Contacts are being obtained");
			return;
		}

		obtainingContacts.set(true);

		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					List<LocalContact> localContacts = getContactList();
					obtainContactsCallback.onData(localContacts);
				} finally {
					obtainingContacts.set(false);
				}
			}
		};

		executor.execute(task);
	}

	/**
	 * Mirrors addToFavorites: an id that is not a favorite returns without calling the callback.
	 * The long id is boxed, so remove(Object) deletes the matching element.
	 */
	public void removeFromFavorites(
			final long localContactId,
			final LocalContactFavoritesCallback callback
	) throws IllegalStateException {
		checkFavorites();

		Runnable task = new Runnable() {
			@Override
			public void run() {
				boolean exists = favorites.contains(localContactId);

				if (!exists) {
					return;
				}

				favorites.remove(localContactId);
				saveFavorites();
				callback.onFavorites(localContactId, isFavorite(localContactId));
			}
		};

		executor.execute(task);
	}

	/**
	 * Replaces the contents instead of the list, so a list obtained earlier from
	 * getAsPhonebookContacts sees the new entries.
	 */
	public void setPhonebookContacts(List<PhonebookContact> contacts) {
		phonebookLocalContacts.clear();
		phonebookLocalContacts.addAll(contacts);
	}

	@Override
	public void shutdown(LifecycleCallback<Void> callback) {
		callbacks.register(callback);

		if (check.isShuttingDown()) {
			return;
		}

		check.setShuttingDown(true);
		terminate();
		lifecycleCallback.onShutdown(true);
	}

	public void toggleFavorite(
			long localContactId,
			LocalContactFavoritesCallback callback
	) throws IllegalStateException {
		// Add or remove is chosen from the current state on the caller's thread, before the queued
		// task runs.
		boolean isFavorite = isFavorite(localContactId);

		if (isFavorite) {
			removeFromFavorites(localContactId, callback);
		} else {
			addToFavorites(localContactId, callback);
		}
	}
}
