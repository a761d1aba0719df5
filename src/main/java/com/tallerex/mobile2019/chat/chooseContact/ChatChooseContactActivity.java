/*
 * Screen that lets the user pick chat contacts and hand them back to whoever started it. Each time
 * it resumes, it asks the injected loader for chat-source contacts. The ContactsObserver passes
 * the first result to this activity, which stops listening and gives the list to the view model.
 * When the view model's selection LiveData fires, returnSelectedContacts packs the chosen contacts
 * into the result intent and finishes. Avatar taps arrive through a second LiveData and open
 * contact details.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.activities.SwyxBaseActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ChooseContactBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.injection.component.ChatChooseContactInjector;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatChooseContactActivity extends SwyxBaseActivity implements ContactsObserver.ContactsObserverListener {

    private static final AppLog log = AppLog.forClass(ChatChooseContactActivity.class);
    private Toolbar toolbar;
    private ImageView swyxLogo;
    private ChatContactListViewModel viewModel;
    /**
     * Package-private so ContactsLoaderInjector can assign it. It must be set before onResume
     * calls loadContacts.
     */
    ContactsLoader contactsLoader;

    private void returnResult(Serializable resultData) {
        Intent intent = new Intent();
        intent.putExtra("selectedContacts", resultData);
        // Sets result code 5 with the list under "selectedContacts", and the caller reads both in
        // onActivityResult. Leaving by back or up skips this, so the caller gets the default
        // cancelled code.
        setResult(5, intent);
    }

    private void returnSelectedContacts(List<ChatContactItem> items) {
        ArrayList<Contact> contactsToReturn = new ArrayList<>();

        // Unwraps each item to its Contact. An empty selection still returns an empty list and
        // finishes. The list travels as a Serializable extra, so every Contact in it has to
        // serialize when the intent is marshalled.
        for (ChatContactItem item : items) {
            contactsToReturn.add(item.getContact());
        }

        returnResult(contactsToReturn);
        finish();
    }

    private void loadContacts() {
        // The search string is empty, so narrowing the list by name is left to the adapter's
        // filter.
        ContactsQueryObject queryObject = new ContactsQueryObject();
        queryObject.contactSources = new ContactSource[]{ContactSource.CHAT};
        queryObject.searchQuery = "";
        queryObject.queryType = ContactViewType.TYPE_FOR_CONTACTS;
        // Each call subscribes a new observer, and both callbacks unsubscribe after their first
        // event.
        contactsLoader.setSubscriber(new ContactsObserver(this));
        contactsLoader.setQuery(queryObject, true);
    }

    private void openContactDetails(String contactId) {
        new ContactDetailsActivity.ContactDetailsLauncher().launch(this, contactId, ContactDetailsMode.UNDEFINED);
    }

    private void injectDependencies() {
        ChatChooseContactInjector injector = get().get(ChatChooseContactInjector.class);
        injector.injectChatChooseContactActivity(this);
    }

    private void setupRecyclerView(ChooseContactBinding binding) {
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.choose_chat_contacts_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecylerViewDividerItemDecoration recylerViewDividerItemDecoration = new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.recylerview_divider_line));
        recyclerView.addItemDecoration(recylerViewDividerItemDecoration);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow behaves exactly like back, so no result is set.
                    onBackPressed();
                }
            });
        }
    }

    public static void startChooseContact(Fragment fragment, Activity activity) {
        Intent intent = new Intent(activity, ChatChooseContactActivity.class);
        // The activity only supplies the Context. Starting through the fragment routes the result
        // to that fragment's onActivityResult with request code 5.
        fragment.startActivityForResult(intent, 5);
    }

    /**
     * Contacts observer callback
     */
    @Override
    public void onContactsReceived(List<Contact> contacts) {
        // Unsubscribing first means only the first emitted list is used. A fresh list needs
        // another loadContacts call, which onResume makes.
        contactsLoader.unsubscribe();
        log.debug("onChatContactsReceived: " + contacts.size());
        viewModel.setContacts(contacts);
    }

    @Override
    public void onContactsError(Throwable e) {
        // The list keeps what it showed before, so on a first load it stays empty, and the error
        // only goes to the log.
        contactsLoader.unsubscribe();
        log.errorWithThrowable("Error getting chat contacts", e);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so contactsLoader is set before any lifecycle
        // step can reach loadContacts.
        injectDependencies();
        super.onCreate(savedInstanceState);

        ChooseContactBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_chat_contacts);
        // Scoped to this activity, so the view model and the adapter it owns survive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(ChatContactListViewModel.class);
        binding.setViewModel(viewModel);

        // Fires when the view model publishes the selected items, which ends the screen with those
        // contacts as its result.
        viewModel.observeContacts(this, new Observer<List<ChatContactItem>>() {
            @Override
            public void onChanged(List<ChatContactItem> chatContactItems) {
                returnSelectedContacts(chatContactItems);
            }
        });

        viewModel.observeAvatarClicks(this, new Observer<String>() {
            @Override
            public void onChanged(String contactId) {
                openContactDetails(contactId);
            }
        });

        // These lookups must precede setupToolbar, which uses toolbar, and onResume, which loads
        // the image into swyxLogo.
        swyxLogo = binding.getRoot().findViewById(R.id.chat_contact_choose_swyx_logo);
        toolbar = binding.getRoot().findViewById(R.id.chat_contact_choose_toolbar);

        setupToolbar();
        setupRecyclerView(binding);
    }

    @Override
    public void onResume() {
        loadAvatar(swyxLogo);
        // Runs on every return to the screen, including coming back from contact details, so the
        // contacts are fetched again each time.
        loadContacts();
        super.onResume();
    }
}
