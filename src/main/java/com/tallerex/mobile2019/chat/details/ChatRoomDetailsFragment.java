/*
 * Shows the details screen of one chat room, with its name, avatar, presence, connection state,
 * alert muting and member list, plus actions to add members, rename, leave or delete. onCreateView
 * creates the view model through ChatViewModelFactory, routes its action events to dialogs and
 * activities, and reads the room id from the arguments. onResume loads the room, hands its member
 * ids to ContactIdsUseCase and subscribes to room and login events. The contacts come back through
 * onContactsLoaded or onContactsError, and applyMembers maps them into the view model.
 */
package com.tallerex.mobile2019.chat.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.ChatNameCallback;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.ChatViewModelMapper;
import com.tallerex.mobile2019.chat.ChatRoomWrapper;
import com.tallerex.mobile2019.chat.chooseContact.ChatChooseContactActivity;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.conversation.ChatViewModelFactory;
import com.tallerex.mobile2019.chat.conversation.ContactsSubscriber;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.chat.view.ChatLoginEventHandler;
import com.tallerex.mobile2019.chat.view.ChatRoomEventHandler;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.databinding.FragmentChatDetailsBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.InjectedFragment;
import com.tallerex.mobile2019.injection.component.ChatInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatRoomDetailsFragment extends InjectedFragment implements
        ChatNameCallback,
        ChatRoomEventHandler.ChatRoomCallbacks, ContactsSubscriber.ContactsCallback,
        ChatLoginEventHandler.ChatLoginCallbacks {

    private static final AppLog LOG = AppLog.forClass(ChatRoomDetailsFragment.class);

    /**
     * Filled in by the ChatInjector call in onCreate, so none of these fields may be used before
     * it runs.
     */
    @Inject ChatFacade chatManager;
    @Inject EventBus eventBus;
    @Inject ContactIdsUseCase contactService;
    @Inject AppSettings userSession;

    private RecyclerView membersRecycler;

    private ChatLoginEventHandler loginEventHandler;
    private ChatRoomEventHandler roomEventHandler;

    /**
     * Room member ids; emptied in each onCreateView, which makes the next onResume load the room
     * and its members again.
     */
    private ArrayList<String> memberIds;
    private String chatId;
    private SwyxChatRoom chatRoomModel;
    private ChatRoomDetailsViewModel viewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependency(ChatInjector.class).injectRoomDetailsFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentChatDetailsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_details,
                container, false);
        // ViewModelProvider scoped to this fragment returns the same instance across configuration
        // changes; the null check also reuses the field when only the view is recreated.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new ChatViewModelFactory(userSession)).get(ChatRoomDetailsViewModel.class);
        }
        // Observers are tied to the view lifecycle, so they are removed when the view is destroyed
        // and registered afresh in the next onCreateView.
        viewModel.observeAddContact(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                openChooseContact();
            }
        });

        viewModel.observeChangeGroupName(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                openAddMember();
            }
        });

        viewModel.observeDeleteConversation(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                confirmLeaveConversation();
            }
        });

        viewModel.observeLeaveConversation(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                confirmDeleteConversation();
            }
        });

        viewModel.observeAlertsHidden(getViewLifecycleOwner());

        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setDetails(viewModel);
        initMembersRecycler(binding);
        if (getArguments() != null) {
            chatId = getArguments().getString("CHAT_ID_TAG");
        }
        LOG.debug("currentChatId: " + chatId);
        memberIds = new ArrayList<>();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unsubscribe(roomEventHandler);
        eventBus.unsubscribe(loginEventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume: " + viewModel.getChatRoomWrapper());
        if (memberIds.isEmpty()) {
            // Loads the room and starts the member lookup only when no ids are held yet; a room
            // with no members is therefore looked up again on every resume.
            chatRoomModel = chatManager.getChatRoomById(chatId);
            memberIds = chatRoomModel.getMemberNames();
            startChatRoomUpdate(memberIds);
        }
        // New handlers are created and subscribed on each resume, and the same instances are
        // unsubscribed in onPause, so events only arrive while the fragment is resumed.
        roomEventHandler = new ChatRoomEventHandler(this);
        eventBus.subscribe(roomEventHandler);
        loginEventHandler = new ChatLoginEventHandler(this);
        eventBus.subscribe(loginEventHandler);
        // Refreshes the connection flag, since disconnect and login events that fired while paused
        // were not received.
        viewModel.setConnected(chatManager.isConnected());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("onActivityResult: " + requestCode + " " + resultCode);
        // Only result code 5 is handled; the chosen contacts come in the selectedContacts extra.
        if (resultCode == 5) {
            ArrayList<Contact> selectedContactList = (ArrayList<Contact>) data.getSerializableExtra("selectedContacts");
            LOG.debug("selectedContactList: " + selectedContactList);
            if (selectedContactList != null && !selectedContactList.isEmpty()) {
                ArrayList<String> selectedContactIds = extractChatUserIds(selectedContactList);
                // leaveEnabled is true for any room that is not DIRECT, and such a room gets the
                // new members added. A direct chat is instead replaced by a new conversation that
                // also includes its current peer.
                if (viewModel.getLeaveEnabled().get()) {
                    chatManager.addNewMembers(chatId, selectedContactIds, this);
                } else {
                    navigateToConversation(selectedContactList, selectedContactIds);
                }
            }
        }
    }

    @Override
    public void onContactsLoaded(List<Contact> contacts) {
        applyMembers(contacts);
    }

    @Override
    public void onContactsError(Throwable t) {
        // A failed lookup still runs applyMembers with an empty list, so the wrapper and
        // permission flags are refreshed.
        applyMembers(new ArrayList<>());
    }

    private void openChooseContact() {
        ChatChooseContactActivity.startChooseContact(this, getActivity());
    }

    private void openAddMember() {
        // Needs the wrapper set by applyMembers; the view model's canAddMembers guard only lets
        // this event fire after that.
        new ConversationNameDialog().showRenameDialog(getActivity(), chatManager, viewModel.getChatRoomWrapper().getName(), chatId);
    }

    @Override
    public void onChatDisconnected() {
        viewModel.setConnected(chatManager.isConnected());
    }

    @Override
    public void onLoginDone(Intent intent) {
        viewModel.setConnected(chatManager.isConnected());
    }

    @Override
    public void onRoomUpdated(Intent intent) {
        LOG.debug("onChatRoomsUpdated");
        fetchContactsForUpdate();
    }

    @Override
    public void onRoomClientRoomsInserted() {
        LOG.debug("onChatRoomClientReady");
        fetchContactsForUpdate();
    }

    @Override
    public void onRoomRosterInserted() {
        LOG.debug("onChatRoomRosterReady");
        fetchContactsForUpdate();
    }

    @Override
    public void onRoomDeleted() {
        LOG.debug("onChatDeleted");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onChatNameChanged(String chatId) {
        LOG.debug("onMemberAddedError: " + chatId);
    }

    private void fetchContactsForUpdate() {
        LOG.debug("executeFetchContactsForUpdateChatRoom");
        // Re-reads the room from ChatFacade so added or removed members are included in the new
        // lookup.
        chatRoomModel = chatManager.getChatRoomById(chatId);
        startChatRoomUpdate(chatRoomModel.getMemberNames());
    }

    private void startChatRoomUpdate(ArrayList<String> ids) {
        // A new ContactsSubscriber wrapping this fragment is installed before the ids are passed;
        // results arrive through onContactsLoaded or onContactsError.
        contactService.setSubscriber(new ContactsSubscriber(this));
        contactService.setSelectedIds(ids);
    }

    private ArrayList<String> extractChatUserIds(ArrayList<Contact> list) {
        ArrayList<String> selectedContactIds = new ArrayList<>();
        for (Contact contact : list) {
            selectedContactIds.add(contact.getChatUserId());
        }
        return selectedContactIds;
    }

    private void navigateToConversation(ArrayList<Contact> bundleContactList, ArrayList<String> bundleChatUserIds) {
        // The first member in the view model's list is treated as the existing peer and appended
        // to both lists; this needs at least one member to be loaded.
        Contact previousContact = getFirstContact();
        bundleChatUserIds.add(previousContact.getChatUserId());
        bundleContactList.add(previousContact);
        Intent intent = new Intent(getContext(), ChatConversationActivity.class);
        // Here CHAT_ID_TAG carries the list of chat user ids, whereas the arguments read in
        // onCreateView hold a single String under that key.
        intent.putExtra("CHAT_ID_TAG", bundleChatUserIds);
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().startActivity(intent);
        }
    }

    private Contact getFirstContact() {
        return viewModel.getMembers().get(0).getContact();
    }

    private void applyMembers(List<Contact> contactList) {
        ChatViewModelMapper chatViewModelMapper = new ChatViewModelMapper();
        // Builds the wrapper from the resolved contacts, the room loaded earlier and the muted
        // chat ids.
        ChatRoomWrapper wrapper = chatViewModelMapper.mapToChatRoomWrapper(contactList, chatRoomModel,
                userSession.getMutedChats());
        // The wrapper must be set first, since each update method returns early while it is null.
        viewModel.setChatRoomWrapper(wrapper);
        viewModel.setImageUri(wrapper.getAvatarUrl());
        viewModel.setPresence(wrapper.getPresence());
        // updateLeaveEnabled runs before updateCanAddMembers and updateCanLeave, which read
        // leaveEnabled. For a group room where the user is admin this gives: can add members,
        // cannot leave, delete enabled. For a direct room, add and leave are both off.
        viewModel.updateLeaveEnabled();
        viewModel.updateCanAddMembers();
        viewModel.updateCanLeave();
        viewModel.updateDeleteEnabled();
        if (viewModel.getLeaveEnabled().get()) {
            setupMembersList();
        }
    }

    private void setupMembersList() {
        // The view model's adapter already holds the members set by setChatRoomWrapper, and only
        // non-direct rooms reach this point.
        membersRecycler.setAdapter(viewModel.getMembersAdapter());
        ViewCompat.setNestedScrollingEnabled(membersRecycler, false);
    }

    private void confirmLeaveConversation() {
        // Nothing happens while disconnected; the dialog shown then acts through ChatFacade.
        if (chatManager.isConnected()) {
            ConversationDeleteDialog dialog = new ConversationDeleteDialog();
            dialog.show(getActivity(), chatManager, chatId);
        }
    }

    private void confirmDeleteConversation() {
        if (chatManager.isConnected()) {
            ConversationLeaveDialog dialog = new ConversationLeaveDialog();
            dialog.show(getActivity(), chatManager, chatId);
        }
    }

    private void initMembersRecycler(FragmentChatDetailsBinding binding) {
        membersRecycler = binding.getRoot().findViewById(R.id.group_members_recycler_view);
        membersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        membersRecycler.setHasFixedSize(true);
    }
}
