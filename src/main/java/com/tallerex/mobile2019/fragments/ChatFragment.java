package com.tallerex.mobile2019.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.ChatListViewModel;
import com.tallerex.mobile2019.chat.ChatRoomViewModel;
import com.tallerex.mobile2019.chat.ChatRoomWrapper;
import com.tallerex.mobile2019.chat.ChatViewModelMapper;
import com.tallerex.mobile2019.chat.chooseContact.ChatChooseContactActivity;
import com.tallerex.mobile2019.chat.chooseContact.ContactsObserver;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.chat.view.ChatLoginEventHandler;
import com.tallerex.mobile2019.chat.view.ChatRoomEventHandler;
import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import com.tallerex.mobile2019.databinding.ChatFragmentBinding;
import com.tallerex.mobile2019.device.BadgeManager;
import com.tallerex.mobile2019.device.KeyboardUtils;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ChatFragment extends ListPagerFragment implements ChatRoomEventHandler.ChatRoomCallbacks, ChatLoginEventHandler.ChatLoginCallbacks, ContactsObserver.ContactsObserverListener, IntentReceiver {

    @Inject
    ChatFacade chatRoomRepository;

    @Inject
    EventBus chatEventBus;

    @Inject
    NotificationHelper notificationHelper;

    @Inject
    ContactsLoader contactsLoader;

    @Inject
    MakeCallAction makeCallAction;

    @Inject
    AppSettings appSettings;

    private ChatRoomEventHandler chatRoomStateListener;
    private ChatLoginEventHandler contactsListener;
    private ActionRegistry contextMenuActions;
    private ChatFragmentBinding binding;
    private ChatListViewModel chatViewModel;
    private String pendingNotificationId;
    private boolean pendingConversationOpen;
    private boolean refreshing;
    //if the fragment is visible to user
    private boolean userVisible;

    private boolean skipNextRefresh = false;

    private RecyclerView chatRecyclerView;

    private void openChooseContactScreen() {
        ChatChooseContactActivity.startChooseContact(this, requireActivity());
    }

    private void loadContacts() {
        ContactsQueryObject contactsQueryObject = new ContactsQueryObject();
        contactsQueryObject.contactSources = new ContactSource[]{ContactSource.CHAT};
        contactsQueryObject.searchQuery = "";
        contactsQueryObject.queryType = ContactViewType.TYPE_FOR_CONTACTS;
        contactsLoader.setSubscriber(new ContactsObserver(this));
        contactsLoader.setQuery(contactsQueryObject, false);
    }

    private int countDirectChatRooms(List<SwyxChatRoom> directChatRooms) {
        int count = 0;
        for (SwyxChatRoom chatRoom : directChatRooms) {
            if(chatRoom.getRoomType() == SwyxChatRoom.RoomType.DIRECT) {
                count += chatRoom.getUnreadCount();
            }
        }
        return count;
    }

    private int countGroupChatRooms(List<SwyxChatRoom> groupChatRooms) {
        int count = 0;
        for (SwyxChatRoom chatRoom : groupChatRooms) {
            if(chatRoom.getRoomType() != SwyxChatRoom.RoomType.DIRECT) {
                count += chatRoom.getUnreadCount();
            }
        }
        return count;
    }

    private ArrayList<String> toContactIds(List<Contact> selectedContactList) {
        ArrayList<String> chatIds = new ArrayList<>();
        for (Contact contact : selectedContactList) {
            chatIds.add(contact.getChatUserId());
        }
        return chatIds;
    }

    private void goToConversationView(Map<String, Object> conversationData) {
        log.debug("goToConversationView ");

        ArrayList selectedMemberIdList = (ArrayList) conversationData
                .get("CHAT_MEMBER_ID_LIST");
        String nrOfUnreadMsg = (String) conversationData
                .get("CHAT_NR_OF_UNREAD_MESSAGES");

        String roomId = (String) conversationData.get("CHAT_ROOM_ID");

        if (TextUtils.isEmpty(nrOfUnreadMsg)) {
            nrOfUnreadMsg = "0";
        }

        int numUnreadMessages;
        try {
            numUnreadMessages = Integer.parseInt(nrOfUnreadMsg);
        } catch (NumberFormatException e) {
            numUnreadMessages = 99;
        }

        Intent intent = new Intent(getContext(), ChatConversationActivity.class);
        intent.putStringArrayListExtra("CHAT_ID_TAG", selectedMemberIdList);
        intent.putExtra("CHAT_UNREAD_MSG_COUNT", numUnreadMessages);
        intent.putExtra("CHAT_ROOM_ID", roomId);
        requireContext().startActivity(intent);
    }

    private void refreshChatRooms() {
        log.debug("refreshContacts setupChatRooms");
        if (getActivity() != null) {
            requestRefresh();
        }
    }

    private void onStartConversation(Boolean startGroupConversation) {
        openChooseContactScreen();
    }

    private void handleConversationData(Map conversationData) {
        if (conversationData != null) {
            goToConversationView(conversationData);
        }
    }

    private void openContactDetails(String contactKey) {
        new ContactDetailsActivity.ContactDetailsLauncher().launch(requireActivity(), contactKey, ContactDetailsMode.UNDEFINED);
    }

    private void updateChatRooms(List<Contact> contactList) {
        List<SwyxChatRoom> chatRooms = chatRoomRepository.getChatRooms();

        log.debug("chat rooms: " + chatRooms.size() + " contactList " + contactList);
        List<ChatRoomWrapper> viewModels = new ChatViewModelMapper()
                .mapToChatRoomWrappers(chatRooms,
                        contactList == null ? new ArrayList<>() : contactList,
                        appSettings.getMutedChats());
        log.debug("mapped chat rooms: " + viewModels.size());
        chatViewModel.setChatRooms(viewModels);
        chatViewModel.setActionsEnabled(chatRoomRepository.isConnected());
        updateTabTitles(chatRooms);
        refreshing = false;

        if (pendingConversationOpen) {
            pendingConversationOpen = false;
            goToConversationViewDirectly(pendingNotificationId);
            pendingNotificationId = null;
        }
    }

    private Map<String, Object> buildConversationParams(ChatRoomViewModel chatRoomViewModel) {
        Map<String, Object> conversationData = new HashMap<>();
        conversationData.put("CHAT_MEMBER_ID_LIST", chatRoomViewModel.getMemberIds());
        conversationData.put("CHAT_NR_OF_UNREAD_MESSAGES", chatRoomViewModel.getUnreadCountText());
        conversationData.put("CHAT_ROOM_ID", chatRoomViewModel.getRoomId());
        return conversationData;
    }

    private void scheduleRefresh() {
        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            new Handler().postDelayed(() -> refreshChatRooms(), 3000);
        }
    }

    private void observeViewModel() {
        chatViewModel.observeRefreshing(getViewLifecycleOwner(), this::onStartConversation);
        chatViewModel.observeRoomUpdates(getViewLifecycleOwner(), this::handleConversationData);
        chatViewModel.observeOpenContactRequests(getViewLifecycleOwner(), this::openContactDetails);
    }

    private void setupRecyclerView(ChatFragmentBinding binding) {
        chatRecyclerView = binding.recyclerView;
        FloatingActionButton fab = binding.fab;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                if (findLastVisibleItemPosition() <= 0) {
                    // show the FAB on an empty list, but only while chat actions are enabled
                    if (!chatViewModel.getActionsEnabled().get()) {
                    } else fab.show();
                }
            }
        };
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        chatRecyclerView.addItemDecoration(new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(requireActivity(), R.drawable.recylerview_divider_line)));
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (fab.getVisibility() == android.view.View.VISIBLE) {
                    if (!chatViewModel.getActionsEnabled().get()) {
                        fab.hide();
                        return;
                    }
                }
                if (dy > 0 && fab.getVisibility() == android.view.View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() != android.view.View.VISIBLE) {
                    fab.show();
                }
            }
        });
    }

    private void updateTabTitles(List<SwyxChatRoom> chatRooms) {
        int peopleCount = countDirectChatRooms(chatRooms);
        int groupcount = countGroupChatRooms(chatRooms);

        String peopleTitle = getString(R.string.persons) + (peopleCount == 0 ? "" : "(" + peopleCount + ")");
        String groupTitle = getString(R.string.groups) + (groupcount == 0 ? "" : "(" + groupcount + ")");
        log.debug("setPeopleTabText: " + peopleTitle);
        chatViewModel.applySearchText(peopleTitle);
        log.debug("setGroupTabText: " + groupTitle);
        chatViewModel.applyNameFilter(groupTitle);
        int totalCount = peopleCount + groupcount;
        ((SwyxActivity) requireActivity()).setChatTabText(totalCount);
        BadgeManager.setMissedChatNumber(totalCount, getContext());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (userVisible) {

            log.debug("onContextItemSelected");
            CharSequence title = item.getTitle();
            if (title.toString().equals(getString(R.string.send_meeting_invite_action)) || title.toString().equals(getString(R.string.leave)) || title.toString().equals(getString(R.string.delete))) {
                if (chatViewModel.getActionsEnabled().get()) {
                    contextMenuActions.execute(title.toString());
                } else {
                    return userVisible;
                }
            } else {
                contextMenuActions.execute(title.toString());
            }
        }
        return userVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependency(MainInjector.class).injectChatFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        chatViewModel = new ViewModelProvider(this).get(ChatListViewModel.class);

        observeViewModel();
        binding.setPresenter(chatViewModel);

        setupRecyclerView(binding);

        registerForContextMenu(chatRecyclerView);

        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        log.debug("setUserVisibleHint isVisibleToUser - " + isVisibleToUser);

        userVisible = isVisibleToUser;

        if (!userVisible) {
            hideKeyboard();
        } else {
            scheduleRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRoomClientRoomsInserted() {
        log.debug("onChatRoomClientReady");
        requestRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume: " + chatRoomRepository);

        scheduleRefresh();
    }

    public void hideKeyboard() {
        log.debug("hideKeyboard()");
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onContactsReceived(List<Contact> contactList) {
        if (isAdded()) {
            log.debug("onChatContactsReceived: contactListSize = " + contactList.size());
            updateChatRooms(contactList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.searchView.clearFocus();
        chatRoomStateListener = new ChatRoomEventHandler(this);
        contactsListener = new ChatLoginEventHandler(this);
        chatEventBus.subscribe(chatRoomStateListener);
        chatEventBus.subscribe(contactsListener);
    }

    @Override
    public void onContactsError(Throwable throwable) {
        if (isAdded()) {
            log.debug("onChatContactGetError: " + throwable.getMessage());
            updateChatRooms(new ArrayList<>());
        }
    }

    @Override
    public void onChatDisconnected() {
        log.debug("onChatDisconnected");
        chatViewModel.setActionsEnabled(chatRoomRepository.isConnected());
    }

    @Override
    public void onStop() {
        super.onStop();
        chatEventBus.unsubscribe(chatRoomStateListener);
        chatEventBus.unsubscribe(contactsListener);
        refreshing = false;
    }

    @Override
    public void onRoomUpdated(Intent intent) {
        log.debug("onChatRoomsUpdated");
        requestRefresh();
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        String notificationId = intent.getStringExtra("PARAM_NOTIFICATION_ID");
        if (notificationId != null) {
            goToConversationViewDirectly(notificationId);
        }
    }

    public void goToConversationViewDirectly(String notificationId) {
        if (chatViewModel != null) {
            ChatRoomViewModel chatRoomViewModel = this.chatViewModel.getPrimaryAdapter().findRoomById(notificationId);
            if (chatRoomViewModel == null) {
                ChatRoomViewModel secondaryRoomViewModel = this.chatViewModel.getSecondaryAdapter().findRoomById(notificationId);
                if (secondaryRoomViewModel == null) {
                    // the room is not loaded yet; open it after the next chat room update
                    pendingConversationOpen = true;
                    pendingNotificationId = notificationId;
                    log.error("goToConversationViewDirectly -  chatRoomViewModel null");
                    return;
                } else {
                    Map<String, Object> conversationData = buildConversationParams(secondaryRoomViewModel);
                    this.chatViewModel.collapseChats();
                    goToConversationView(conversationData);
                }
            } else {
                Map<String, Object> conversationData = buildConversationParams(chatRoomViewModel);
                this.chatViewModel.expandChats();
                goToConversationView(conversationData);
            }

        } else {
            log.error("goToConversationViewDirectly -  viewmodel null");
        }
    }

    @Override
    public void onLoginDone(Intent intent) {
        log.debug("onChatLoginDone");
        chatViewModel.setActionsEnabled(chatRoomRepository.isConnected());
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        log.debug("onCreateContextMenu");
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.clearHeader();
        menu.clear();

        contextMenuActions = chatViewModel.showContextMenu(requireActivity(), menu, chatRoomRepository, makeCallAction);
    }

    @Override
    public void onRoomDeleted() {
        log.debug("onChatDeleted");
        requestRefresh();
    }

    public void requestRefresh() {
        if (!refreshing) {
            refreshing = true;
            loadContacts();
        }
    }

    @Override
    public void onRoomRosterInserted() {
        log.debug("onChatRoomRosterReady");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.debug("onActivityResult: " + requestCode + " " + resultCode);
        if (resultCode == 5) {
            List<Contact> selectedContactList = (List<Contact>) data.getSerializableExtra("selectedContacts");
            log.debug("selectedContactList: " + selectedContactList);
            if (null != selectedContactList && !selectedContactList.isEmpty()) {
                Intent intent = new Intent(getContext(), ChatConversationActivity.class);

                intent.putStringArrayListExtra("CHAT_ID_TAG", toContactIds(selectedContactList));
                requireActivity().startActivity(intent);
            }
        }
    }
}
