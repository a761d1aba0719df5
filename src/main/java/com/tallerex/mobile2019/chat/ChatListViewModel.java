package com.tallerex.mobile2019.chat;

import android.app.Activity;
import android.view.ContextMenu;
import android.widget.SearchView;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tallerex.mobile2019.chat.room2.ChatRole;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.ContactDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.DeleteChatRoomAction;
import com.tallerex.mobile2019.views.contextmenu.actions.LeaveConversationAction;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendEmailAction;
import com.tallerex.mobile2019.views.contextmenu.actions.ViewRecentsAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewModel for the list of chat rooms.
 */
public class ChatListViewModel extends ViewModel implements ChatRoomClickListener {

    private static final AppLog logger = AppLog.forClass(ChatListViewModel.class);

    /**
     * Whether dynamic UI elements should be enabled or disabled.
     */
    private ObservableField<Boolean> actionsEnabled = new ObservableField<>(Boolean.FALSE);

    /**
     * The primary adapter containing the direct chat rooms.
     */
    private ChatRoomAdapter primaryAdapter;

    /**
     * The secondary chat adapter containing the group chat rooms.
     */
    private ChatRoomAdapter secondaryAdapter;

    /**
     * Encapsulates the various states of the filter that can be applied to the chats view.
     */
    private ChatFilterState filterState;

    /**
     * Emitted when the chat room views need to be updated.
     */
    private MutableLiveData<Boolean> refreshing;

    /**
     * Emitted when a chat room should be opened.
     */
    private MutableLiveData<Map<String, Object>> roomUpdates;

    /**
     * Emitted when the details of a contact (identified by their ID) should be opened.
     */
    private MutableLiveData<String> openContactRequests;

    /**
     * Matches substrings of the search text against the names of the visible chats.
     */
    private transient SearchView.OnQueryTextListener searchListener;

    /**
     * The chat selected for the context menu.
     */
    private ChatRoomViewModel selectedRoom;

    /**
     * The contact selected for the context menu.
     */
    private Contact selectedContact;

    /**
     * The adapters receive this view model as their listener. The search listener reads both
     * adapters, so it must be created after them.
     */
    public ChatListViewModel() {
        refreshing = new MutableLiveData<>();
        roomUpdates = new MutableLiveData<>();
        openContactRequests = new MutableLiveData<>();
        filterState = new ChatFilterState();

        createAdapters();
        createSearchListener();
    }

    /**
     * Prepares the context menu based on which view was selected.
     *
     * @param activity
     *              The Activity instance containing the view that was activated.
     * @param mgr
     *              The chat facade handed to the chat actions.
     * @param callAction
     *              The action that should be registered in the call action option.
     * @return The newly generated ActionRegistry instance.
     */
    private ActionRegistry buildMenu(Activity activity, ChatFacade mgr, MakeCallAction callAction) {
        // An empty registry is returned when nothing is selected. If both a room and a contact are
        // selected, the contact menu is built last and replaces the chat menu.
        ActionRegistry registry = new ActionRegistry();

        if (selectedRoom != null) {
            registry = createChatMenu(activity, mgr);
        }

        if (selectedContact != null) {
            registry = createContactMenu(activity, mgr, callAction);
        }

        // Clearing the selection is necessary to ensure the next action is performed on the
        // correct data object when the context menu is activated.
        clearSelection();
        return registry;
    }

    /**
     * Creates the context menu for the chat actions.
     *
     * @param activity
     *              The Activity instance containing the view that was activated.
     * @param mgr
     *              The chat facade handed to the chat actions.
     * @return The newly generated ActionRegistry instance.
     */
    private ActionRegistry createChatMenu(Activity activity, ChatFacade mgr) {
        ActionRegistry registry = new ActionRegistry();

        // The adapter's own selection is used only when onRoomLongClicked recorded no room.
        // The primary adapter is used while all chats are shown, the secondary one otherwise.
        if (selectedRoom == null) {
            if (filterState.isShowAllChats()) {
                selectedRoom = primaryAdapter.getSelectedRoom();
            } else {
                selectedRoom = secondaryAdapter.getSelectedRoom();
            }
        }

        // Chat admins get the delete action and everyone else gets leave. A null role counts as
        // non-admin, because == against the enum constant is false.
        if (selectedRoom.getUserRole().get() == ChatRole.CHAT_ADMIN_ROLE) {
            registry.register(new DeleteChatRoomAction(activity, selectedRoom.getRoomId(), mgr));
        } else {
            registry.register(new LeaveConversationAction(activity, selectedRoom.getRoomId(), mgr));
        }

        return registry;
    }

    /**
     * Gets the name of the object the context menu is operating against.
     *
     * @return That name, or an empty {@code String} if nothing is selected.
     */
    private String getMenuTitle() {
        String title = "";

        if (selectedRoom != null) {
            title = selectedRoom.getResolvedName().get();
        }

        // If the contact is present, we want the name of that object to be displayed as the
        // title, rather than the chat room's name.
        if (selectedContact != null) {
            // The formatter output is turned into plain text because the menu title is a String.
            title = ContactNameFormatter.toSpannableName(selectedContact).toString();
        }

        return title;
    }

    public ChatRoomAdapter getSecondaryAdapter() {
        return secondaryAdapter;
    }

    public ObservableField<Boolean> getActionsEnabled() {
        return actionsEnabled;
    }

    public ChatFilterState getFilterState() {
        return filterState;
    }

    public ChatRoomAdapter getPrimaryAdapter() {
        return primaryAdapter;
    }

    public SearchView.OnQueryTextListener getSearchListener() {
        return searchListener;
    }

    /**
     * Initializes the chat room adapters.
     */
    private void createAdapters() {
        primaryAdapter = new ChatRoomAdapter(this);
        secondaryAdapter = new ChatRoomAdapter(this);
    }

    /**
     * Initializes the search listener.
     */
    private void createSearchListener() {
        searchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Both adapters get the same text, so switching between lists keeps the search
                // applied. Returning false leaves SearchView's default handling in place.
                primaryAdapter.applyFilter(newText);
                secondaryAdapter.applyFilter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
    }

    /**
     * Allow an observer to respond to the refreshing field changing.
     *
     * @param owner
     *              The lifecycle owner of the observer.
     * @param observer
     *              The observer to trigger the action on field change.
     */
    public void observeRefreshing(LifecycleOwner owner, Observer<Boolean> observer) {
        refreshing.observe(owner, observer);
    }

    /**
     * Allow an observer to respond to the roomUpdates field changing.
     *
     * @param owner
     *              The lifecycle owner of the observer.
     * @param observer
     *              The observer to trigger the action on field change.
     */
    public void observeRoomUpdates(LifecycleOwner owner, Observer<Map<String, Object>> observer) {
        roomUpdates.observe(owner, observer);
    }

    public void observeOpenContactRequests(LifecycleOwner owner, Observer<String> observer) {
        openContactRequests.observe(owner, observer);
    }

    /**
     * Switches between showing all chat rooms or just a subset.
     */
    public void toggleShowAllChats() {
        // The explicit notifyChange is needed because setShowAllChats does not notify, and without
        // it bound views would keep the old state.
        filterState.setShowAllChats(!filterState.isShowAllChats());
        filterState.notifyChange();
    }

    /**
     * Updates the corresponding lists of chat rooms. Group chat rooms are tracked separately
     * from direct chat rooms.
     *
     * @param rooms
     *              The list of updated/new chat rooms.
     */
    public void setChatRooms(List<ChatRoomWrapper> rooms) {

        ChatViewModelMapper mapper = new ChatViewModelMapper();
        // rooms must not be null, since size() is called on it here.
        logger.debug("setChatRooms(): " + rooms.size());

        List<ChatRoomWrapper> directRooms = mapper.filterDirectRooms(rooms);
        List<ChatRoomWrapper> groupRooms = mapper.filterGroupRooms(rooms);

        // Direct rooms go to the primary adapter and group rooms to the secondary one. setRooms
        // also clears any active search filter in both lists.
        primaryAdapter.setRooms(mapper.mapRoomsToViewModels(directRooms));
        secondaryAdapter.setRooms(mapper.mapRoomsToViewModels(groupRooms));
    }

    /**
     * Updates the name filter of the filter state.
     *
     * @param name
     *              The new name filter.
     */
    public void applyNameFilter(String name) {
        filterState.setNameFilter(name);
    }

    /**
     * Toggles the enabled state of the context menu actions.
     *
     * @param enabled {@code true} to enable actions; otherwise, {@code false}.
     */
    public void setActionsEnabled(boolean enabled) {
        actionsEnabled.set(enabled);
    }

    public void applySearchText(String text) {
        filterState.setSearchText(text);
    }

    /**
     * Switches off showing all chats, if it is on.
     */
    public void collapseChats() {
        // No-op when all chats are already hidden, so repeated calls do not flip the state back.
        if (!filterState.isShowAllChats()) {
            return;
        }

        toggleShowAllChats();
    }

    /**
     * Switches on showing all chats, if it is off.
     */
    public void expandChats() {
        // No-op when all chats are already shown.
        if (filterState.isShowAllChats()) {
            return;
        }

        toggleShowAllChats();
    }

    /**
     * Requests the details of the contact of a direct chat room when its avatar is clicked.
     */
    @Override
    public void onContactClicked(ChatRoomViewModel chatRoom) {
        // Only direct rooms open contact details. Clicks on a group room's avatar are ignored.
        if (chatRoom.getRoomType() == SwyxChatRoom.RoomType.DIRECT) {

            // A direct room without a contact is only logged.
            if (chatRoom.getContact() == null) {
                logger.error("swyx contact missing - " + chatRoom.getRoomId());
            } else {
                openContactRequests.postValue(chatRoom.getContact().getInternalContactId());
            }
        }
    }

    @Override
    public void onRoomLongClicked(ChatRoomViewModel chatRoom) {
        // A long click only records the target. showContextMenu reads it later and then clears it.
        selectedRoom = chatRoom;
    }

    @Override
    public void onContactLongClicked(ChatRoomViewModel chatRoom) {
        // The stored contact may be null. In that case buildMenu falls back to the chat menu if a
        // room is selected.
        selectedContact = chatRoom.getContact();
    }

    /**
     * Emits the data needed to open the clicked chat room.
     */
    @Override
    public void onRoomClicked(ChatRoomViewModel chatRoom) {
        // Observers read these keys. The unread entry is display text such as "99+", not a number.
        Map<String, Object> updates = new HashMap<>();
        updates.put("CHAT_MEMBER_ID_LIST", chatRoom.getMemberIds());
        updates.put("CHAT_NR_OF_UNREAD_MESSAGES", chatRoom.getUnreadCountText());
        updates.put("CHAT_ROOM_ID", chatRoom.getRoomId());

        roomUpdates.postValue(updates);
    }

    public void startRefresh() {
        refreshing.setValue(true);
    }

    /**
     * Clears the chat/contact that is the target of the context menu action, so that the
     * next context menu uses the latest selection.
     */
    private void clearSelection() {
        selectedContact = null;
        selectedRoom = null;
    }

    /**
     * Displays the context menu and associates the content with the appropriate menu item.
     *
     * @param activity
     *            The Activity holding the menu that should be shown.
     * @param menu
     *            The menu that should be filled.
     * @param mgr
     *            The chat facade handed to the chat actions.
     * @param callAction
     *            The action that should be registered in the call action option.
     * @return The newly generated ActionRegistry instance that is registered with the menu.
     */
    public ActionRegistry showContextMenu(Activity activity, ContextMenu menu, ChatFacade mgr, MakeCallAction callAction) {
        // The title must be read before buildMenu, because buildMenu clears the selection. With
        // the order reversed the title would always be empty.
        String title = getMenuTitle();
        ActionRegistry registry = buildMenu(activity, mgr, callAction);
        ContextMenuBuilder builder = ContextMenuBuilder.of(menu);
        builder.setTitle(title);
        // Actions start disabled, because actionsEnabled is FALSE until setActionsEnabled(true) is
        // called.
        builder.addRegistryActionsWithState(registry, actionsEnabled.get());
        return registry;
    }

    /**
     * Details and recents are always offered. Email needs a non-empty address, which must not be
     * null, and calling needs an important number.
     */
    private ActionRegistry createContactMenu(Activity activity, ChatFacade mgr, MakeCallAction callAction) {
        ActionRegistry registry = new ActionRegistry();

        registry.register(new ContactDetailsAction(activity, selectedContact.getInternalContactId(), ContactDetailsMode.SELECT_FAVORITE));
        registry.register(new ViewRecentsAction(activity, selectedContact.getInternalContactId()));

        if (!selectedContact.getPhoneNumbers().getEmailAddress().isEmpty()) {
            registry.register(new SendEmailAction(activity, selectedContact.getPhoneNumbers().getEmailAddress()));
        }

        if (selectedContact.getPhoneNumbers().getImportant() != null) {
            String phoneNumber = selectedContact.getPhoneNumbers().getImportant().getPhoneNumber();
            // The caller's callAction instance gets its target overwritten here. The number is
            // tagged as coming from contacts.
            callAction.setTarget(NumberDescriptor.create(selectedContact.getSource(), phoneNumber, NumberSource.CONTACTS));
            registry.register(callAction);
        }

        return registry;
    }
}
