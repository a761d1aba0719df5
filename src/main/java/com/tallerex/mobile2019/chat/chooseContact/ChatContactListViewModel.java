/*
 * Holds the chooser's list state. It builds ChatContactItems from loaded contacts, owns the
 * adapter, and exposes a SearchView listener that filters the list as the text changes. Two
 * LiveData streams carry events back to the activity: the selected items when
 * publishSelectedContacts is called, and the internal id of a tapped avatar. As the adapter's
 * avatar listener, it receives row taps and forwards them.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import android.widget.SearchView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListViewModel extends ViewModel implements ContactAvatarListener {
    private SearchView.OnQueryTextListener queryListener;
    private ChatContactAdapter adapter;
    private List<ChatContactItem> contactItems;
    private MutableLiveData<List<ChatContactItem>> contactsLiveData;
    private MutableLiveData<String> avatarClickLiveData;

    public ChatContactListViewModel() {
        contactItems = new ArrayList<>();
        // The adapter lives as long as this view model, so it is reused when the activity is
        // recreated.
        adapter = new ChatContactAdapter(this);
        setupQueryListener();
        contactsLiveData = new MutableLiveData<>();
        avatarClickLiveData = new MutableLiveData<>();
    }

    /**
     * Rebuilds contactItems from scratch, so earlier selections are lost each time contacts
     * arrive. The image URI is built from the files directory.
     */
    private void buildItems(List<Contact> contacts) {
        contactItems.clear();
        for (Contact contact : contacts) {
            ChatContactItem chatContactItem = new ChatContactItem();
            chatContactItem.setContact(contact);
            String avatarUri = ContactImages.getImageUriFromFile(SwyxApplication.getFilesDirectory(), contact);
            chatContactItem.setImageUri(avatarUri);
            chatContactItem.setPresence(contact.getPresenceState());
            contactItems.add(chatContactItem);
        }
    }

    private List<ChatContactItem> getSelectedItems() {
        List<ChatContactItem> selectedContacts = new ArrayList<>();
        // Scans the adapter's full list rather than the visible one, so selected items hidden by
        // the current search are still returned.
        List<ChatContactItem> allContacts = adapter.getAllItems();
        for (ChatContactItem contactItem : allContacts) {
            if (contactItem.selected.get()) {
                selectedContacts.add(contactItem);
            }
        }
        return selectedContacts;
    }

    private void setupQueryListener() {
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                // Filtering has already run on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newQuery) {
                // Each change starts a new filter pass, and an empty string restores the full
                // list.
                adapter.filter(newQuery);
                return false;
            }
        };
    }

    void observeAvatarClicks(LifecycleOwner ownerLifecycle, Observer<String> observer) {
        avatarClickLiveData.observe(ownerLifecycle, observer);
    }

    public void publishSelectedContacts() {
        List<ChatContactItem> selectedContacts = getSelectedItems();
        // setValue must run on the main thread and notifies the activity's observer synchronously.
        contactsLiveData.setValue(selectedContacts);
    }

    public void setContacts(List<Contact> contacts) {
        buildItems(contacts);
        // setItems copies contactItems, so a later clear in buildItems does not touch the adapter
        // until the next setItems call.
        adapter.setItems(contactItems);
    }

    @Override
    public void onAvatarClick(String internalContactId) {
        // postValue may be called from any thread. The observer gets the id on the main thread,
        // and several quick posts may collapse into the last one.
        avatarClickLiveData.postValue(internalContactId);
    }

    public ChatContactAdapter getAdapter() {
        return adapter;
    }

    public SearchView.OnQueryTextListener getQueryListener() {
        return queryListener;
    }

    void observeContacts(LifecycleOwner ownerLifecycle, Observer<List<ChatContactItem>> observer) {
        contactsLiveData.observe(ownerLifecycle, observer);
    }
}
