/*
 * Backs the contact list screen. It keeps the current list of ContactListItem rows, the visibility
 * flags for the list and the empty message, the chosen contact source and the search text. The
 * constructor builds the list adapter and the search and source-spinner listeners. Each listener
 * stores the new query or source and then calls the delegate so it can reload. Reloaded rows come
 * back through setQueriedContacts or onContactsUpdated, which set the visibility flags and hand
 * the list to the adapter.
 */
package com.tallerex.mobile2019.model;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.tallerex.mobile2019.adapters.ContactListAdapter;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.logging.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsViewModel implements Serializable {

	private static final AppLog LOG = AppLog.forClass ( ContactsViewModel.class );

	public ObservableBoolean isFetchProgressVisible;
	public ObservableBoolean isEmptyMessageVisible;
	public ObservableBoolean isListVisible;
	public ObservableField<ContactSource> contactsSource;

	public List<ContactListItem> contactList;

	/**
	 * Deserialization neither restores transient fields nor runs this constructor, so the adapter
	 * and listeners are null on a deserialized instance.
	 */
	public transient SearchView.OnQueryTextListener searchQueryChangeListener;
	public transient AdapterView.OnItemSelectedListener contactsSourceSelectedListener;
	public boolean localContactsEnabled;

	public transient ContactActionListener contactActionListener;
	public transient ContactsViewModelDelegate delegate;

	public ContactsListMode contactsListMode;

	public transient ContactListAdapter contactRecyclerViewAdapter;

	public String searchQuery;

	public ContactsViewModel() {
		this.isFetchProgressVisible = new ObservableBoolean();
		this.isEmptyMessageVisible = new ObservableBoolean();
		this.isListVisible = new ObservableBoolean();
		// createAdapter gives the adapter this same list instance, so in-place changes are seen by
		// both until contactList is reassigned.
		this.contactList = new ArrayList<ContactListItem>();
		this.contactsSource = new ObservableField<>(ContactSource.ALL_SOURCES);
		createAdapter();
	}

	private void createAdapter() {
		LOG.debug ( "createAdapter()" );
		contactRecyclerViewAdapter = new ContactListAdapter ();
		contactRecyclerViewAdapter.setItems(this.contactList);
		initSearchListener();
		initSourceListener();
	}

	private void initSearchListener() {
		this.searchQueryChangeListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is stored before the delegate is called, so the delegate can read
                // searchQuery; delegate must be non-null by the first text change.
                ContactsViewModel.this.searchQuery = newText;
				ContactsViewModel.this.delegate.onSearchChanged();
                // Returning false leaves default handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
	}

	private void initSourceListener() {
		this.contactsSourceSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions 1 to 4 pick a single source; position 0 or any other value
				// falls back to ALL_SOURCES.
				switch (position) {
					case 1:
						ContactsViewModel.this.contactsSource.set(ContactSource.SWYX);
						break;

					case 2:
						ContactsViewModel.this.contactsSource.set(ContactSource.SWYX_GLOBAL);
						break;

					case 3:
						ContactsViewModel.this.contactsSource.set(ContactSource.CHAT);
						break;

					case 4:
						ContactsViewModel.this.contactsSource.set(ContactSource.LOCAL);
						break;

					default:
						ContactsViewModel.this.contactsSource.set(ContactSource.ALL_SOURCES);
						break;
				}
				// The new empty list is not passed to the adapter here. The adapter only receives
				// it through onContactsUpdated or setQueriedContacts.
				ContactsViewModel.this.contactList = new ArrayList<>();
				ContactsViewModelDelegate delegateRef = ContactsViewModel.this.delegate;
				if (delegateRef != null) {
					delegateRef.onSourceChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
	}

	/**
	 * Only the list and empty-message flags change; isFetchProgressVisible is not touched.
	 */
	public void updateVisibility() {
		if (this.contactList.isEmpty()) {
			this.isListVisible.set(false);
			this.isEmptyMessageVisible.set(true);
		} else {
			this.isListVisible.set(true);
			this.isEmptyMessageVisible.set(false);
		}
	}

	public void onContactsUpdated(){
		LOG.debug ( "onContactsUpdated()" );
		if (this.contactList.isEmpty()) {
			this.isListVisible.set(false);
			this.isEmptyMessageVisible.set(true);
		} else {
			this.isListVisible.set(true);
			this.isEmptyMessageVisible.set(false);
		}
		// Hands over the current list, which may be a fresh one created by a source change, then
		// redraws.
		this.contactRecyclerViewAdapter.setItems(this.contactList);
		this.contactRecyclerViewAdapter.notifyDataSetChanged();
	}


	public void setQueriedContacts (List<ContactListItem> queriedContacts) {
		LOG.debug ( "setQueriedContacts()" );
		// Null and empty input are treated alike and take the else branch.
		if (queriedContacts != null && !queriedContacts.isEmpty()) {
			// Copies the list, but the items themselves are shared with the caller and receive
			// this model's action listener.
			this.contactList = new ArrayList<ContactListItem>(queriedContacts);
			this.isEmptyMessageVisible.set(false);
			this.isListVisible.set(true);
			for (ContactListItem c : contactList) {
				c.listener = this.contactActionListener;
			}
			this.contactRecyclerViewAdapter.setItems(this.contactList);

		} else {
			// Clears in place; if the adapter still holds this instance, its items go empty too.
			this.contactList.clear();
			this.isListVisible.set(false);
			this.isEmptyMessageVisible.set(true);
		}
	}

	public interface ContactsViewModelDelegate {

		void onSourceChanged();
		void onSearchChanged();

	}

	@Override
	public String toString() {
		// contactsSource.get() must not be null here; the constructor starts it at ALL_SOURCES.
		return "ContactsViewModel{" +
				"delegate=" + delegate +
				", contactRecyclerViewAdapter=" + contactRecyclerViewAdapter +
				", localContactsEnabled=" + localContactsEnabled +
				", contactsListMode=" + contactsListMode +
				", contactsSource=" + contactsSource.get().name() +
				", searchQuery='" + searchQuery + '\'' +
				", isFetchProgressVisible=" + isFetchProgressVisible.get() +
				", isEmptyMessageVisible=" + isEmptyMessageVisible.get() +
				", contactList=" + contactList +
				", searchQueryChangeListener=" + searchQueryChangeListener +
				", contactsSourceSelectedListener=" + contactsSourceSelectedListener +
				'}';
	}
}
