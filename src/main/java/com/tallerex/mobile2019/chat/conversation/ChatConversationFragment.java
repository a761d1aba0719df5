/*
 * Drives one chat conversation. onCreate reads the chat ids, room id and unread count from the
 * activity's intent and obtains a ConversationViewModel. onResume subscribes to login events and
 * loads contacts; both contact callbacks then ask ChatFacade to open the room with
 * mainThreadListener. The facade answers through the ChatView callbacks (onChatOpened,
 * onChatHistory, onMessageAdded, onError), which fill the view model and the message list. Media
 * picked in onActivityResult is only flagged as pending and is sent from onChatOpened after the
 * room is reopened. onPause closes the room, drops subscriptions and stores the typed text as a
 * draft for that room.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.ChatRoomWrapper;
import com.tallerex.mobile2019.chat.ChatView;
import com.tallerex.mobile2019.chat.ChatViewModelMapper;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsFragment;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.chat.view.ChatLoginEventHandler;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ConversationFragmentBinding;
import com.tallerex.mobile2019.device.CameraCaptureHelper;
import com.tallerex.mobile2019.device.CameraPaths;
import com.tallerex.mobile2019.media2.MediaFileHelper;
import com.tallerex.mobile2019.dialogs.ConfirmationDialog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.InjectedFragment;
import com.tallerex.mobile2019.fragments.PermissionHelper;
import com.tallerex.mobile2019.injection.component.ChatInjector;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the chat view for the facade, the receiver of login events and the receiver of
 * contact-loading results.
 */
public class ChatConversationFragment extends InjectedFragment implements
                                                               ChatView,
                                                               ChatLoginEventHandler.ChatLoginCallbacks,
                                                               ContactsSubscriber.ContactsCallback {
    private static final AppLog LOG = AppLog.forClass(ChatConversationFragment.class);

    /**
     * These package-private fields are assigned from outside this class. The code here reads them
     * only after the injector call in onCreate.
     */
    ChatFacade chatFacade;

    NotificationHelper notificationHelper;

    ContactIdsUseCase contactIdsUseCase;

    /**
     * Both call actions go only into the view model factory; this class never uses them directly.
     */
    MakeCallAction callAction;
    MakeCallAction secondCallAction;

    AppSettings appSettings;

    EventBus eventBus;

    private ConversationFragmentBinding binding;
    private RecyclerView.AdapterDataObserver adapterObserver;

    private ConversationViewModel viewModel;

    /**
     * Stays null until onContactsLoaded. If contact loading fails first, loadChatRoom maps the
     * room with a null list.
     */
    private List<Contact> contacts;
    private String chatRoomId;
    /**
     * Ids from the CHAT_ID_TAG intent extra. Exactly one id starts the screen with the loading
     * flag off.
     */
    private ArrayList<String> chatIds;
    /**
     * Local mirror of the shown history. Element 0 is the oldest loaded message and anchors the
     * pull-to-refresh request for older messages.
     */
    private ArrayList<SwyxChatMessage> chatMessages = new ArrayList<>();
    private AlertDialog mediaDialog;
    private ChatMainThreadListener mainThreadListener;
    private ChatLoginEventHandler chatLoginHandler;

    /**
     * Message selected while storage permission was missing. It is downloaded from onChatOpened
     * once shouldDownload is set by a grant.
     */
    private SwyxChatMessage pendingMessage;
    /**
     * Pending-send flags are set in onActivityResult and consumed in onChatOpened. Each send
     * resets its flag and clears pendingFilePath.
     */
    private boolean shouldSendImage;
    private boolean shouldSendVideo;
    private boolean shouldSendFile;
    private String pendingFilePath;

    private ActionRegistry actionRegistry;
    private int unreadCount;
    /**
     * Makes the close-on-error step for code 11304 run at most once per fragment instance.
     */
    private boolean shouldReopenChat = true;
    private RecyclerView messagesRecycler;
    /**
     * Set whenever the camera chooser starts; read in onActivityResult when the result carries no
     * data.
     */
    private CameraPaths cameraPaths;
    private boolean shouldDownload;

    /**
     * True from onChatOpened until onChatClosed. onChatHistory fills the header itself only while
     * this is false.
     */
    private boolean chatOpen;

    /**
     * The same observer instance is registered in onResume and handed to setOpenMessageSource in
     * onPause. It opens the message's attachment, ignoring null.
     */
    private final androidx.lifecycle.Observer<SwyxChatMessage> messageUpdateListener = message -> openMessageAttachment(message);

    @Override
    public void onMessageRemoved(SwyxChatMessage message) {
        LOG.debug("onChatMessageRemoved: " + message);
    }

    @Override
    public void onUploadEnded() {
        dismissUploadDialog();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        LOG.debug("onContextItemSelected");
        // Actions are matched by their visible title, so registry entries must be keyed by the
        // same localized strings.
        String actionName = menuItem.getTitle().toString();

        // delete and edit are only offered while expanded
        if ((actionName.equals(SwyxApplication.getAppResources().getString(R.string.delete)) ||
             actionName.equals(SwyxApplication.getAppResources().getString(R.string.edit)))) {

            // Expanded is set from chatFacade.isConnected, so delete and edit are silently ignored
            // while disconnected.
            if (viewModel.getExpanded().get()) {
                actionRegistry.execute(actionName);
            }
        } else {
            actionRegistry.execute(actionName);
        }

        // Always reports the item as handled, even when a delete or edit was ignored.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectDependency(ChatInjector.class).injectConversationFragment(this);

        // Reads from the activity's intent rather than the fragment arguments. A missing unread
        // count becomes 0.
        chatIds = requireActivity().getIntent().getStringArrayListExtra("CHAT_ID_TAG");
        chatRoomId = requireActivity().getIntent().getStringExtra("CHAT_ROOM_ID");
        unreadCount = requireActivity().getIntent().getIntExtra("CHAT_UNREAD_MSG_COUNT", 0);

        // The factory is used only when no view model exists yet for this fragment. After that,
        // the saved view model keeps the unread flag from its first creation.
        viewModel = new androidx.lifecycle.ViewModelProvider(this,
                new ConversationViewModelFactory(chatFacade, unreadCount > 0, callAction, secondCallAction))
                .get(ConversationViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_conversation, container, false);

        // The permission is checked once per view creation. The observer below captures this
        // value, not a live check.
        final PermissionHelper permissionHelper = new PermissionHelper();
        boolean hasStoragePermission = permissionHelper.hasStoragePermissions(getContext());
        viewModel.setAttached(hasStoragePermission);
        viewModel.observeSelectedMessage(getViewLifecycleOwner(),
                new androidx.lifecycle.Observer<SwyxChatMessage>() {
                    @Override
                    public void onChanged(SwyxChatMessage message) {
                        if (!hasStoragePermission) {
                            // Request code 5 routes the grant to the branch in
                            // onRequestPermissionsResult that schedules the pending download.
                            permissionHelper.requestStoragePermissions(ChatConversationFragment.this, 5);
                            pendingMessage = message;
                        }
                    }
                });

        viewModel.observePictureSourceEvent(getViewLifecycleOwner(),
                new androidx.lifecycle.Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean shouldShow) {
                        LOG.debug("show chooser: " + shouldShow);
                        // LiveData may deliver null, so only an explicit true opens the chooser.
                        if (shouldShow != null && shouldShow) {
                            showMediaChooser();
                        }
                    }
                });

        viewModel.observeToggleEvent(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldGoToDetails) {
                if(shouldGoToDetails != null && shouldGoToDetails) {
                    openChatDetails();
                }
            }
        });

        viewModel.observeFocusEvent(getViewLifecycleOwner(),
                new androidx.lifecycle.Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean shouldShowProfile) {
                if (shouldShowProfile != null && shouldShowProfile) {
                    openProfile();
                }
            }
        });

        viewModel.observeScrollPosition(getViewLifecycleOwner(),
                new androidx.lifecycle.Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                // Puts the cursor at the given index in the input field and forces the soft
                // keyboard open.
                binding.messageInput.requestFocus();
                binding.messageInput.setSelection(integer);
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        viewModel.observeContactId(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String callNumber) {

                ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
                launcher.launch(requireActivity(), callNumber, ContactDetailsMode.UNDEFINED);
            }
        });

        // A single chat id starts without the loading indicator; loadChatRoom later resets it from
        // the room type.
        viewModel.setLoading(chatIds.size() != 1);

        setupRefresh(binding);

        binding.setViewModel(viewModel);

        // The context menu is registered on the anchor view here and on the message list in
        // setupRefresh; both open the same menu.
        registerForContextMenu(binding.menuAnchorView);

        return binding.getRoot();
    }

    private void showUploadDialog() {

        // The dialog is built once and reused for later uploads.
        if (mediaDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(com.tallerex.mobile2019.R.string.chat_media_uploading_title);
            builder.setView(com.tallerex.mobile2019.R.layout.chat_media_dialog);
            builder.setCancelable(false);

            mediaDialog = builder.create();
        }

        mediaDialog.show();
    }

    /**
     * Runs from onChatOpened, so a download granted via permission request 5 starts only after the
     * room is open again.
     */
    private void downloadPendingMedia() {
        if (shouldDownload) {
            LOG.info("Update message shouldDownload");
            viewModel.requestMediaDownload(pendingMessage, true);
            shouldDownload = false;
        }
    }

    /**
     * The subscriber is set before the ids. Results come back through ContactsSubscriber to
     * onContactsLoaded or onContactsError.
     */
    private void loadContacts() {
        contactIdsUseCase.setSubscriber(new ContactsSubscriber(this));
        contactIdsUseCase.setSelectedIds(chatIds);
    }

    private void openChatDetails() {
        LOG.debug("goToDetailsView");

        Fragment fragment = new ChatRoomDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("CHAT_ID_TAG", getChatRoomId());
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Replaces the conversation and records the change on the back stack as DETAILS, so back
        // returns here. This fragment's onPause then closes the room.
        fragmentTransaction.replace(R.id.fragment_container,
                fragment,
                "CHAT_DETAILS");
        fragmentTransaction.addToBackStack("DETAILS");
        fragmentTransaction.commit();
    }

    private void openProfile() {
        LOG.debug("goToProfileView");

        String number = viewModel.getPrimaryContact().getInternalContactId();
        ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
        launcher.launch(getActivity(), number, ContactDetailsMode.UNDEFINED);
    }

    private void dismissUploadDialog() {
        if (mediaDialog != null) {
            mediaDialog.dismiss();
        }
    }

    private void openMessageAttachment(SwyxChatMessage chatMessage) {
        if(chatMessage != null) {
            chatFacade.openAttachment(chatMessage, getActivity());
        }
    }

    /**
     * Computes the first unread index from the end of the list and marks that one message with
     * setRead(true). Example: 10 messages and unreadCount 3 give index 7. An unreadCount of 15
     * gives -5, which is clamped to 0. A count of 0 changes nothing.
     */
    private void markUnreadMessage(List<SwyxChatMessage> chatMessages) {
        if (unreadCount == 0) {
            return;
        }
        int firstUnreadPosition = chatMessages.size() - unreadCount;
        if (firstUnreadPosition < 0) firstUnreadPosition = 0;

        if (chatMessages.size() > 0 &&
            chatMessages.size() >= (firstUnreadPosition - 1)) {

            chatMessages.get(firstUnreadPosition).setRead(true);

        }
    }

    private void sendPendingFile() {
        if (shouldSendFile) {
            LOG.info("Update message shouldSendFile");
            // The MIME type is guessed from the file name alone; an unknown extension yields null.
            viewModel.sendFileMessage(pendingFilePath, URLConnection.guessContentTypeFromName(pendingFilePath));
            shouldSendFile = false;
            pendingFilePath = "";
        }
    }

    private void sendPendingImage() {
        if (shouldSendImage) {
            LOG.info("Update message shouldSendImage");
            viewModel.sendImageMessage(pendingFilePath, "");
            shouldSendImage = false;
            pendingFilePath = "";
        }

    }

    private void sendPendingVideo() {
        if (shouldSendVideo) {
            LOG.info("Update message shouldSendVideo");
            viewModel.sendVideoMessage(pendingFilePath, "");
            shouldSendVideo = false;
            pendingFilePath = "";
        }
    }

    /**
     * Runs on every full history load. It marks the unread position, hands the list to the view
     * model and replaces the adapter observer so only one observer is registered.
     */
    private void setupMessages(List<SwyxChatMessage> chatMessages) {

        markUnreadMessage(chatMessages);
        viewModel.setChatMessages(chatMessages);

        if (adapterObserver != null) {
            // Unregistering an observer that is not registered throws; that case is caught and
            // only logged.
            try {
                viewModel.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (Exception ex) {
                LOG.debug("Previous observer not registered");
            }
        }
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any full data change jumps to the last item. Example: 20 items scroll to
                // position 19.
                super.onChanged();
                //scroll to last message
                messagesRecycler.scrollToPosition(
                        viewModel.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onItemRangeInserted(int i, int i1) {
                super.onItemRangeInserted(i, i1);
                //scroll to last message unless the range starts at the top
                if (i != 0) {
                    messagesRecycler.scrollToPosition(
                            viewModel.getAdapter().getItemCount() - 1);
                }
            }
        };

        viewModel.getAdapter().registerAdapterDataObserver(adapterObserver);

        messagesRecycler.setAdapter(viewModel.getAdapter());
        messagesRecycler.setItemAnimator(null);
        // Scrolls toward the end of the freshly set list once after it is attached.
        messagesRecycler.smoothScrollToPosition(viewModel.getAdapter().getItemCount());
    }

    private void setupRefresh(final ConversationFragmentBinding binding) {
        // Must run before setupMessages or onMessageAdded use messagesRecycler.
        messagesRecycler = binding.getRoot().findViewById(R.id.messages_recycler);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pulling down loads messages older than the first one shown
                if (chatMessages.size() > 0) {
                    // Older messages are requested relative to the oldest loaded one; they arrive
                    // in onChatHistoryOlder. An empty list sends no request.
                    chatFacade.getMessageSender().getOlderMessages((chatMessages.get(0)));
                }
                // The spinner is stopped right away rather than when the older messages arrive.
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
        registerForContextMenu(messagesRecycler);
    }

    /**
     * Fills the header from the room. The room and the loaded contacts are mapped into a wrapper
     * that supplies name, presence, avatar and members. The draft stored for this room is restored
     * into the input.
     */
    private void loadChatRoom(String chatId) {
        SwyxChatRoom chatRoom = chatFacade.getChatRoomById(chatId);

        ChatViewModelMapper chatMapper = new ChatViewModelMapper();
        ChatRoomWrapper wrapper = chatMapper.mapToChatRoomWrapper(contacts, chatRoom,  new ArrayList<>());

        SwyxChatRoom.RoomType roomType = chatRoom.getRoomType();
        // Only direct rooms turn the loading flag off.
        viewModel.setLoading(roomType != SwyxChatRoom.RoomType.DIRECT);

        int memberCount = wrapper.getMembers().size();
        // The member counter is only set when there are at least two members.
        if (memberCount > 1) {
            viewModel.setCounterValue(memberCount);
        } else {
            LOG.debug("CONVO - one member");
        }

        String name = wrapper.getName();

        viewModel.setHeaderText(name);
        viewModel.setContactPresence(wrapper.getPresence());
        viewModel.setImageUri(wrapper.getAvatarUrl());
        viewModel.setContacts(wrapper.getMembers());
        viewModel.onSearchEmpty(chatId);

        // Counterpart of the draft saved in onPause. Both are keyed by the room id.
        String convoHeader = appSettings.getDraftMessage(chatId);
        viewModel.getMessageText().set(convoHeader);
    }

    @Override
    public void onChatCreatedError(String errorMessage) {
        LOG.error("onChatCreatedError: " + errorMessage);
    }

    @Override
    public void onPause() {
        super.onPause();

        LOG.debug("onPause");

        try {
            // Mirrors the unregister in setupMessages. It throws if no history was shown yet; that
            // is caught and logged.
            viewModel.getAdapter().unregisterAdapterDataObserver(adapterObserver);
        } catch (Exception ex) {
            LOG.errorWithThrowable("Observer not registered ", ex);
        }

        // The room is closed on every pause and reopened on resume through the contact-loading
        // path.
        chatFacade.closeChatRoom(chatRoomId);

        eventBus.unsubscribe(chatLoginHandler);
        contactIdsUseCase.unsubscribe();

        // Dropped here and recreated in onResume before contacts are loaded again.
        mainThreadListener = null;

        String convoText = viewModel.getMessageText().get();
        // Empty input is stored as "" through clearDraftMessage; any other text goes through
        // putDraftMessage.
        if (TextUtils.isEmpty(convoText)) {
            appSettings.clearDraftMessage(chatRoomId, "");
        } else {
            appSettings.putDraftMessage(chatRoomId, convoText);
        }

        viewModel.setOpenMessageSource(messageUpdateListener);
    }

    @Override
    public void onUploadStarted() {
        showUploadDialog();
    }

    @Override
    public void onMessageAdded(final SwyxChatMessage chatMessage) {
        LOG.debug("onChatMessageAdded()");

        if (chatMessage != null) {

            // Passes the last visible list position to the view model with the new message;
            // LinearLayoutManager reports -1 when no item is visible.
            final int currentPosition = ((LinearLayoutManager) messagesRecycler.getLayoutManager()).findLastVisibleItemPosition();
            viewModel.addMessage(chatMessage, currentPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        LOG.debug("onRequestPermissionsResult");

        // Code 5 comes from selecting a message without permission, code 6 from the media chooser.
        // The permission and result arrays are read in parallel by index.
        if (requestCode == 5) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.setAttached(true);
                    shouldDownload = true;
                }
            }
        } else if (requestCode == 6) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.setAttached(true);
                    // Having been asked for permission from showMediaChooser, the chooser starts
                    // here directly once the grant arrives.
                    cameraPaths = new CameraCaptureHelper().startCameraChooser(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");

        // The listener must exist before loadContacts, because the contacts callbacks pass it to
        // openChatRoom.
        mainThreadListener = new ChatMainThreadListener(this);

        chatLoginHandler = new ChatLoginEventHandler(this);
        // Paired with the unsubscribe in onPause, so the handler only receives login events while
        // the screen is resumed.
        eventBus.subscribe(chatLoginHandler);

        loadContacts();
        // Delete and edit in the context menu follow the connection state.
        viewModel.setExpanded(chatFacade.isConnected());
        viewModel.observeOpenMessage(getViewLifecycleOwner(), messageUpdateListener);
    }

    @Override
    public void onContactsLoaded(List<Contact> contacts) {
        LOG.debug("onChatContactsReceived: " + contacts.size());

        // Copies the list so later changes to the caller's list do not affect this fragment.
        this.contacts = new ArrayList<>(contacts);
        chatFacade.openChatRoom(chatIds, chatRoomId, mainThreadListener);

    }

    @Override
    public void onContactsError(Throwable e) {
        LOG.errorWithThrowable("onChatContactGetError: ", e);
        // The room is opened even without contacts; contacts keeps its previous value.
        chatFacade.openChatRoom(chatIds, chatRoomId, mainThreadListener);
    }

    @Override
    public void onChatDisconnected() {
        LOG.debug("onChatDisconnected");
        viewModel.updateSendEnabled(chatFacade.isConnected());
        viewModel.setExpanded(chatFacade.isConnected());
    }

    @Override
    public void onMessageStatusUpdated(SwyxChatMessage chatMessage) {
        LOG.debug("onChatMessageStatusUpdated: ");
        viewModel.updateMessageStatus(chatMessage);
    }

    @Override
    public void onLoginDone(Intent intent) {
        LOG.debug("onChatLoginDone");
        // Opens the room directly. loadContacts then opens it a second time through
        // onContactsLoaded or onContactsError.
        chatFacade.openChatRoom(chatIds, chatRoomId, mainThreadListener);
        viewModel.updateSendEnabled(chatFacade.isConnected());
        viewModel.setExpanded(chatFacade.isConnected());
        loadContacts();
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public void onChatClosed(String chatId) {
        LOG.debug("onChatClosed: " + chatId);
        chatOpen = false;
    }

    @Override
    public void onChatHistory(List<SwyxChatMessage> chatMessages) {
        LOG.debug("onChatHistory: " + chatMessages.size());

        // Replaces the local mirror with the full history so refresh anchors on its first element.
        this.chatMessages.clear();
        this.chatMessages.addAll(chatMessages);

        // Fills the header here only when onChatOpened has not already done it and a room id is
        // known.
        if (!chatOpen && !TextUtils.isEmpty(chatRoomId)) {
            loadChatRoom(chatRoomId);
        }

        setupMessages(chatMessages);
    }

    @Override
    public void onChatHistoryOlder(List<SwyxChatMessage> olderMessages) {
        LOG.debug("onChatHistoryOlder: " + olderMessages.size());

        if (olderMessages.size() > 0) {
            // Older messages are prepended so index 0 stays the oldest, then the list is nudged up
            // by 200 pixels.
            this.chatMessages.addAll(0, olderMessages);
            messagesRecycler.smoothScrollBy(0, -200);
            viewModel.prependMessages(olderMessages);
        }
    }

    @Override
    public void onChatOpened(String chatId) {
        LOG.debug("onChatOpened: " + chatId);

        // Adopts the id reported by the facade, so later closing, draft storage and notification
        // dismissal use it instead of the intent's id.
        chatRoomId = chatId;
        chatOpen = true;

        loadChatRoom(chatId);

        // Pending sends and the download run only now, once the room is open. A camera result that
        // set both image and video flags leaves pendingFilePath as the video path.
        sendPendingImage();
        sendPendingVideo();
        sendPendingFile();
        downloadPendingMedia();
    }

    @Override
    public void onChatSetSeen() {
        LOG.debug("onChatSetSeen");
        // Notifications for this chat are tagged with the room id, so opening the chat clears
        // them.
        notificationHelper.dismissByTag(chatRoomId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        LOG.debug("onCreateContextMenu()");
        // Clears old entries because the view model rebuilds the menu each time. The returned
        // registry replaces the previous one used by onContextItemSelected.
        menu.clearHeader();
        menu.clear();

        actionRegistry = viewModel.createContextMenu(menu, getActivity());

    }

    @Override
    public void onError(String errorCode) {
        LOG.debug("onError: " + errorCode);

        // Any error stops the pull-to-refresh spinner.
        binding.swipeRefreshLayout.setRefreshing(false);

        // 11314: unsupported file, 11315: file too large
        if ("11314".equals(errorCode) ||
            "11315".equals(errorCode)) {
            int errorTitle = "11314".equals(errorCode) ? R.string.chat_file_supported_error :
                             R.string.chat_file_too_large_error;
            int errorDescription = "11314".equals(errorCode) ? R.string.chat_file_supported_error_content :
                                   R.string.chat_file_too_large_error_content;

            // Confirming the dialog calls showMediaChooser again so another file can be chosen.
            ConfirmationDialog dialog = new ConfirmationDialog(getActivity(),
                    errorTitle,
                    errorDescription,
                    this::showMediaChooser);
            dialog.show();
        }

        if ("11300".equals(errorCode)) {
            dismissUploadDialog();
        }

        // Closes the room once for this code; shouldReopenChat keeps later 11304 errors from
        // closing it again.
        if ("11304".equals(errorCode) && shouldReopenChat) {
            chatFacade.closeChatRoom(chatRoomId);
            shouldReopenChat = false;
        }
    }

    @Override
    public void onMessageUpdated(SwyxChatMessage chatMessage) {
        LOG.debug("onChatMessageUpdated: " + chatMessage.toString());
        viewModel.updateMessage(chatMessage);
    }

    /**
     * Storage permission gates the chooser. Without it, a request with code 6 is made and the
     * chooser starts from onRequestPermissionsResult after a grant.
     */
    public void showMediaChooser() {

        final PermissionHelper permissionHelper = new PermissionHelper();
        final boolean canAccessCamera = permissionHelper.hasStoragePermissions(getContext());

        if (!canAccessCamera) {
            permissionHelper.requestStoragePermissions(this, 6);
        } else {
            cameraPaths = new CameraCaptureHelper().startCameraChooser(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LOG.debug("onActivityResult: " + requestCode + " result: " + resultCode);

        // Other request codes and cancelled results are ignored. Nothing is sent here; sending
        // waits for onChatOpened.
        if (requestCode == 3 &&
            resultCode == Activity.RESULT_OK) {

            // a picked file comes with data, a camera capture is written to the prepared paths
            if(data != null && data.getData() != null) {
                LOG.debug("onActivityResult data.getData(): " + data.getData().toString());

                MediaFileHelper fileHelper = new MediaFileHelper();
                pendingFilePath = fileHelper.getFilePathFromIntent(getContext(), data);
                boolean isImage = fileHelper.isImageFile(pendingFilePath);
                boolean isVideo = fileHelper.isVideoFile(pendingFilePath);
                shouldSendImage = isImage;
                shouldSendVideo = isVideo;
                // A picked file that is neither image nor video is sent as a generic file.
                shouldSendFile = !isImage && !isVideo;
            } else {
                LOG.debug("onActivityResult data null: ");
                File picture = new File(cameraPaths.getPicturePath());
                File video = new File(cameraPaths.getVideoPath());

                // A non-empty file at a prepared camera path means the camera wrote to it. If both
                // files are non-empty, both flags are set and the video path, assigned last, is
                // kept.
                if (picture.length() > 0) {
                    pendingFilePath = cameraPaths.getPicturePath();
                    LOG.debug("Picture taken: path: " + pendingFilePath);
                    shouldSendImage = true;
                }

                if (video.length() > 0) {
                    pendingFilePath = cameraPaths.getVideoPath();
                    LOG.debug("Video taken: path: " + pendingFilePath);
                    shouldSendVideo = true;
                }
            }
        }
    }
}
