/*
 * Shows a menu list whose entries come from one of two string arrays and opens a screen for the
 * tapped entry. onCreateView starts with the array without groups and subscribes a LoginSubscriber
 * to eventBus. On a login event, groupsFetcher gets a ContactListSubscriber wrapping this fragment
 * and reloads, and showContacts switches to the array with groups when the fetched list is
 * non-empty. menuItems is shared by the adapter and the click handler, and each change of it
 * installs a fresh adapter. While presenceService reports not registered, the terms, privacy and
 * meeting-room rows are drawn gray, and taps on terms and privacy are ignored.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ConfigTestActivity;
import com.tallerex.mobile2019.activities.GroupsActivity;
import com.tallerex.mobile2019.activities.PrivacyActivity;
import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.activities.TermsAndConditionsActivity;
import com.tallerex.mobile2019.activities.VersionInfoActivity;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.presenter.contactlist.subscriber.ContactListSubscriber;
import com.tallerex.mobile2019.presenter.contactlist.subscriber.ContactListView;
import com.tallerex.mobile2019.presenter.contactlist.subscriber.LoginSubscriber;

import java.util.List;

public class MoreFragment extends ListPagerFragment implements AdapterView.OnItemClickListener, LoginSubscriber.LoginListener, ContactListView {

    /**
     * These injected fields are package-private and nothing in this class assigns them;
     * injectMoreFragment in onCreate is expected to fill them before any other callback runs.
     */
    AppSettings     appSettings;
    Activity        activity;
    GroupsUseCase              groupsFetcher;
    EventBus        eventBus;
    PresenceService     presenceService;
    ChatFacade      chatService;

    /**
     * The inflated root of frag_more, which must be a ListView for the cast in onCreateView; each
     * new adapter and the click listener are set on it.
     */
    private ListView          listView;
    private LoginSubscriber eventListener;
    /**
     * Current menu texts indexed by list position; both getView and onItemClick read it, so it is
     * only replaced together with a new adapter built over it.
     */
    private String[] menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses eventBus, presenceService and activity.
        injectDependency(MainInjector.class).injectMoreFragment(this);
        log.debug("MoreFragment - onCreate");
    }

    /**
     * The ContactListSubscriber takes this fragment as its ContactListView, whose showContacts and
     * showError callbacks are implemented here.
     */
    @Override
    public void onLoginEvent() {
        log.debug("MoreFragment - login event received");
        groupsFetcher.setSubscriber(new ContactListSubscriber(this));
        groupsFetcher.reload();
    }

    /**
     * A failed groups fetch only logs, leaving whichever menu variant is already shown.
     */
    @Override
    public void showError(Throwable e) {
        log.debug("MoreFragment - onGroupsFetchFailed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.debug("MoreFragment - onCreateView");
        listView = (ListView) inflater.inflate(R.layout.frag_more, container, false);
        // Until a groups result arrives, the menu lacks the groups entry.
        hideGroupsItems();
        eventListener = new LoginSubscriber(this);
        // Paired with unsubscribe in onDestroyView so no listener outlives the view.
        eventBus.subscribe(eventListener);
        return listView;
    }

    /**
     * A non-empty groups list selects the array with the groups entry; an empty one selects the
     * array without it.
     */
    @Override
    public void showContacts(List<Group> contacts) {
        log.debug("MoreFragment - onGroupsFetched");
        refreshItems(!contacts.isEmpty());
    }

    /**
     * Drops both subscriptions taken for this view, so a later login event or groups result does
     * not touch a destroyed list.
     */
    @Override
    public void onDestroyView() {
        log.debug("MoreFragment - onDestroyView");
        eventBus.unsubscribe(eventListener);
        groupsFetcher.unsubscribe();
        super.onDestroyView();
    }

    private void showGroupsItems() {
        log.debug("MoreFragment - 'groups' element will be displayed");
        menuItems = getResources().getStringArray(R.array.more_items_including_groups);
        updateListAdapter();
    }

    private void hideGroupsItems() {
        log.debug("MoreFragment - 'groups' element will be hidden");
        menuItems = getResources().getStringArray(R.array.more_items_without_groups);
        updateListAdapter();
    }

    private void refreshItems(boolean hasGroupsListContent) {
        log.debug("MoreFragment - elements of list will be refreshed");
        if (hasGroupsListContent) {
            showGroupsItems();
        } else {
            hideGroupsItems();
        }
    }

    /**
     * getView reads the registration state each time a row is drawn, so a change in registration
     * shows only once the rows are redrawn.
     */
    private void updateListAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, menuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                // Terms and privacy rows are black when registered and gray otherwise, matching
                // the taps onItemClick ignores while unregistered.
                if (menuItems[position].equals(getString(R.string.termsandconditions)) || menuItems[position].equals(getString(R.string.privacy)))
                {
                    if (presenceService.isRegistered()) {
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.setTextColor(Color.GRAY);
                    }
                }
                // Meeting-room rows use the brand colour when registered; rows matching none of
                // these four texts keep the layout's default colour.
                if (menuItems[position].equals(getString(R.string.navigation_my_meeting_room)) || menuItems[position].equals(getString(R.string.navigation_share_my_meeting_room))) {
                    if (presenceService.isRegistered()) {
                        textView.setTextColor(activity.getColor(R.color.Swyx_Blue));
                    } else {
                        textView.setTextColor(Color.GRAY);
                    }
                }

                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the entry's text, not its position, so the two arrays may order entries
     * differently; a text that matches none of the resource strings below shows a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        String item = menuItems[position];
        log.debug("Select item " + item);
        if (item.equals(getString(R.string.config_test))) {
            startActivity(new Intent(activity, ConfigTestActivity.class));
        } else if (item.equals(getString(R.string.configuration))) {
            startActivity(new Intent(activity, SettingsActivity.class));
        } else if (item.equals(getString(R.string.navigation_my_meeting_room))) {
            presenceService.isRegistered();
        } else if (item.equals(getString(R.string.navigation_share_my_meeting_room))) {
            // No action for this entry.
        } else if (item.equals(getString(R.string.groups))) {
            startActivity(new Intent(activity, GroupsActivity.class));
        } else if (item.equals(getString(R.string.termsandconditions))) {
            // While unregistered, a tap on terms or privacy does nothing and shows no message.
            if (presenceService.isRegistered()) {
                startActivity(new Intent(activity, TermsAndConditionsActivity.class));
            }
        } else if (item.equals(getString(R.string.privacy))) {
            if (presenceService.isRegistered()) {
                startActivity(new Intent(activity, PrivacyActivity.class));
            }
        } else if (item.equals(getString(R.string.versioninfo))) {
            startActivity(new Intent(activity, VersionInfoActivity.class));
        } else if (item.equals(getString(R.string.help))) {
            openHelp();
        } else {
            Toast.makeText(getActivity(), "Not yet implemented", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens help in an external viewer, using the settings URI when it is non-null and non-empty
     * and the url_help resource otherwise.
     */
    private void openHelp() {
        String helpUrl = appSettings.getOnlineHelpUri();
        if (helpUrl == null || helpUrl.isEmpty()) {
            helpUrl = getResources().getString(R.string.url_help);
        }

        log.debug("Open help " + helpUrl);

        // Any exception from building or starting the intent is logged here and does not propagate
        // to the click handler.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));
            // These flags start the viewer as a new document in its own task, and it is not kept
            // in the history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no installed app handles the URI, nothing is started and the user gets no
            // feedback.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            log.errorWithThrowable("Unable to open external help " + helpUrl, e);
        }
    }
}
