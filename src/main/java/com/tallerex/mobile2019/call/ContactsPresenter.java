/*
 * Presents a contacts list screen: it owns a ContactsViewModel, reacts to contact, presence,
 * source and search events by re-fetching through the ContactsSource, and routes clicks and
 * long-click context menus to navigation and favorite actions. The host calls onCreated, then
 * onViewCreated, then onViewVisible, and finally onViewDestroyed. onViewCreated makes this
 * presenter the view model's delegate and action listener and subscribes an event processor to the
 * presence bus, which onViewDestroyed removes. Every fetch starts in refreshContacts, and its
 * outcome arrives in onDone or onFailed. A long click stores the contact that createContextMenu
 * later works on.
 */
package com.tallerex.mobile2019.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;

import androidx.fragment.app.FragmentActivity;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.errors.TimeoutException;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.contactevents.ContactEventListener;
import com.tallerex.mobile2019.contactevents.ContactsAndPresenceEventProcessor;
import com.tallerex.mobile2019.contactevents.DoneListener;
import com.tallerex.mobile2019.contactevents.VoidSubscriber;
import com.tallerex.mobile2019.navigation.ContactRouter;
import com.tallerex.mobile2019.favorites2.FavoritesView;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.dialogs.ContactsPermissionHelper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.ContactActionListener;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.core.exception.ContactsFilterException;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.ContactDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendMessageAction;
import com.tallerex.mobile2019.views2.ContactSearchView;

import java.util.ArrayList;
import java.util.List;

public class ContactsPresenter implements DoneListener, ContactEventListener, ContactsViewModel.ContactsViewModelDelegate, ContactActionListener, FavoritesView {

    private static final AppLog log = AppLog.forClass(ContactsPresenter.class);

    private final FragmentActivity activity;
    private final ContactRouter navigator;

    /**
     * Package-visible so ContactsPresenterMembersInjector can set it; it must be set before a
     * context menu is built, because addNumberItems calls setMode on it on every build.
     */
    FavoriteAction addNumberItem;

    /**
     * Set the same way as addNumberItem, and switched to REMOVE mode on every menu build.
     */
    FavoriteAction removeNumberItem;

    ChatFacade chatItem;

    private final AppSettings dialogState;
    private final PresenceService callSettings;
    ContactsViewModel viewModel;

    private final ContactsSource<ContactsViewModel> fragmentViewModelProvider;
    ContactsAndPresenceEventProcessor presenceListener;

    private final EventBus presenceEventBus;

    /**
     * Contact from the most recent long click; createContextMenu and all of its helpers read this
     * field.
     */
    private Contact contact;

    ContactSearchView view;

    public ContactsPresenter(Activity activity,
                             ContactRouter navigator,
                             ContactsSource<ContactsViewModel> fragmentViewModelProvider,
                             AppSettings dialogState,
                             EventBus presenceEventBus,
                             PresenceService callSettings) {
        // The cast requires the host activity to be a FragmentActivity; otherwise the constructor
        // throws ClassCastException.
        this.activity = (FragmentActivity) activity;
        this.navigator = navigator;
        this.fragmentViewModelProvider = fragmentViewModelProvider;
        this.dialogState = dialogState;
        this.presenceEventBus = presenceEventBus;
        this.callSettings = callSettings;
    }

    private void addChatItem(ActionRegistry actions){
        // The chat entry is offered only when the contact supports chat.
        if (contact.supportsChat()) {
            actions.register(new SendMessageAction(activity, contact.getChatUserId(), false));
        }
    }

    private void addNumberItems(ActionRegistry actions) {
        // Modes are reset on every build because the same two injected action objects are reused
        // for each menu.
        addNumberItem.setMode(FavoriteAction.FavoriteMode.ADD);
        removeNumberItem.setMode(FavoriteAction.FavoriteMode.REMOVE);

        // With exactly one number, a single add-or-remove entry is shown. Zero or several numbers
        // take the split path, and zero numbers register nothing.
        if (contact.getPhoneNumbers().size() == 1) {
            actions.register(selectNumberItem());
        } else {
            List<ContactNumber> disabledNumbers = new ArrayList<>();
            List<ContactNumber> enabledNumbers = new ArrayList<>();
            splitNumbers(disabledNumbers, enabledNumbers);

            // Each list gets its own entry only if it is non-empty. For example, A (favorite) and
            // B (non-favorite phone number) give one REMOVE entry for A and one ADD entry for B.
            if (!disabledNumbers.isEmpty()) {
                addNumberItem.setNumbers(contact, disabledNumbers);
                actions.register(addNumberItem);
            }

            if (!enabledNumbers.isEmpty()) {
                removeNumberItem.setNumbers(contact, enabledNumbers);
                actions.register(removeNumberItem);
            }
        }
    }

    private ActionRegistry buildMenu(Activity activity) {
        ActionRegistry actions = new ActionRegistry();

        String id = contact.getInternalContactId();
        // The details entry is registered first, ahead of the number and chat entries.
        actions.register(new ContactDetailsAction(activity, id, ContactDetailsMode.SELECT_FAVORITE));
        // add options (phone number, chat)
        addNumberItems(actions);
        addChatItem(actions);

        return actions;
    }


    private FavoriteAction selectNumberItem() {
        // The mode depends on whether the contact's important number is a favorite, while the
        // number passed on is the first in the list.
        FavoriteAction actionItem = contact.getPhoneNumbers().getImportant().isFavorite() ? this.removeNumberItem : this.addNumberItem;
        actionItem.setSingleNumber(
                contact,
                contact.getPhoneNumbers().get(0));
        actionItem.setListener(this);

        return actionItem;
    }

    private void splitNumbers(List<ContactNumber> disabledNumbers, List<ContactNumber> enabledNumbers) {
        for (ContactNumber number : contact.getPhoneNumbers()) {
            // Favorite numbers go to enabledNumbers whatever their type. Non-favorites count only
            // if their type is a phone number, and other types are dropped.
            if (number.isFavorite()) {
                enabledNumbers.add(number);
            } else if (number.getContactNumberType().isPhoneNumber()) {
                disabledNumbers.add(number);
            }
        }
    }

    @Override
    public void onContactsModified() {
        log.debug("onContactsModified()");

        refreshContacts();
    }

    @Override
    public void onPresenceSync() {
        log.debug("onPresenceSync()");

        refreshContacts();
    }

    @Override
    public void onSourceChanged() {
        log.debug("onContactsSourceChanged()");

        // A LOCAL source without local contacts enabled opens the permission dialog, but the
        // refresh below still runs.
        if (viewModel.contactsSource.get() == ContactSource.LOCAL && !viewModel.localContactsEnabled) {
            log.debug("Should show local dialog");
            ContactsPermissionHelper.showPermissionDialog(activity, dialogState);
        }
        if (viewModel.contactsSource.get() == ContactSource.SWYX || viewModel.contactsSource.get() == ContactSource.SWYX_GLOBAL) {
            // Requires the activity to be a SwyxActivity when a SWYX source is chosen while not
            // registered.
            if(!callSettings.isRegistered()) ((SwyxActivity)activity).showLoginRequiredDialog();
        }
        refreshContacts();
        view.hideKeyboard();
    }

    @Override
    public void onLoggedInUserModified() {
        log.debug("onLoggedInUserModified()");
        refreshContacts();
    }

    @Override
    public void onContactClick(final Contact contact) {
        log.debug("onContactClicked()");

        // The list mode is mapped to a details mode so the details screen opens in the matching
        // context.
        ContactDetailsMode mode = ContactsListMode.toDetailsMode(viewModel.contactsListMode);
        navigator.navigate(contact, mode );

    }

    @Override
    public void onDone() {
        log.debug("onContactsRetrieved()");
        // Hides the progress indicator shown in onViewVisible before the view model is told about
        // the new data.
        viewModel.isFetchProgressVisible.set(false);
        viewModel.onContactsUpdated();
    }

    @Override
    public void onFailed(Throwable error) {
        viewModel.isFetchProgressVisible.set(false);
        viewModel.updateVisibility();
        // Filter and timeout errors stop here without a message; only other errors reach the
        // view's load-error display.
        if(error instanceof ContactsFilterException || error instanceof TimeoutException) return;

        view.showContactsLoadError();
    }

    @Override
    public void onContactLongClick(Contact contact) {

        // Remembered so that a following createContextMenu builds its actions for this contact.
        this.contact = contact;

        log.debug("onContactLongClicked: " + contact.toString());
    }

    @Override
    public void onSearchChanged() {
        log.debug("onSearchQueryChanged()");

        refreshContacts();
    }

    //  Context Menu
    //
    public ActionRegistry createContextMenu(Activity activity, ContextMenu menu) {
        ActionRegistry actions = buildMenu(activity);
        ContextMenuBuilder builder = ContextMenuBuilder.of(menu);
        // The title joins first and last name with a space; a null part appears as the text
        // "null".
        builder.setTitle( contact.firstname + " " + contact.lastname);
        builder.addRegistryActions( actions ) ;

        // Returns the registry built here so the caller keeps the actions that were added to the
        // menu.
        return actions;
    }

    // ========================== FavoriteView calls ====================================

    @Override
    public void showError() {
        log.debug("Failed to add contact number as favorite");
    }

    @Override
    public void showFavorites() {
        log.debug("Contact number was added as favorite");
    }

    //============== Helpers ====================================

    void refreshContacts(){
        // Hides the empty message while a fetch runs; onDone and onFailed then update visibility
        // through the view model.
        viewModel.isEmptyMessageVisible.set(false);
        // A fresh subscriber wrapping this presenter is set before the view model is handed to the
        // source.
        fragmentViewModelProvider.setSubscriber(new VoidSubscriber(this));
        log.trace("fetch contacts: contactsViewModel " + viewModel.contactList.size());
        fragmentViewModelProvider.setViewModel(viewModel);
    }

    @Override
    public void onQuitAllCalls() {
        log.debug("onQuitAllCalls()");

        // Only the add-to-call and redirect modes close the activity when all calls end; other
        // list modes stay open.
        switch(viewModel.contactsListMode) {
            case ADD_TO_CALL:
            case REDIRECT_CALL_TO:
                log.debug("activity.finish()");
                activity.finish();
                break;
            default:
                break;
        }
    }

    public void onCreated(ContactSearchView view,Bundle savedInstanceState, ContactsListMode mode) {
        log.debug("onCreated() " + savedInstanceState + " mode: " + mode);

        this.view = view;

        // The view model is created only once, so a presenter kept across view re-creation keeps
        // its model and list mode; a later mode argument is then ignored.
        if(viewModel == null) {
            this.viewModel = new ContactsViewModel();
            viewModel.contactsListMode = mode;
        }
    }

    public void onViewCreated(final ContactSearchView view, Bundle savedInstanceState) {
        log.debug("onViewCreated()");

        view.initViews();

        // These two assignments route the view model's callbacks to this presenter, and they
        // require onCreated to have created the view model.
        viewModel.delegate = this;
        viewModel.contactActionListener = this;

        // A new processor is made on each view creation and kept in presenceListener so that
        // onViewDestroyed can unsubscribe the same instance.
        presenceListener = new ContactsAndPresenceEventProcessor(this);
        presenceEventBus.subscribe( presenceListener );

        //  bind view model
        view.bindViewModel(viewModel);
    }

    public void onViewDestroyed(ContactSearchView view) {
        log.debug("onViewDestroyed()");

        // Mirrors the subscription made in onViewCreated and releases the contact source.
        presenceEventBus.unsubscribe( presenceListener );
        fragmentViewModelProvider.unsubscribe();
    }

    public void onViewVisible(ContactSearchView view) {
        log.debug("onViewVisible()");

        // Re-read each time the view is shown, so a changed setting applies to the check in
        // onSourceChanged.
        viewModel.localContactsEnabled = dialogState.isLocalContactsEnabled();

        // Progress is shown only when nothing is listed yet, so revisiting a filled list refreshes
        // without the indicator.
        if (viewModel.contactList == null || viewModel.contactList.isEmpty() ) {
            viewModel.isFetchProgressVisible.set(true);
        }

        refreshContacts();
    }
}
