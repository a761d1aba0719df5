/*
 * Keeps the state behind a chat conversation screen: a list of MessageItem rows that
 * ChatMessageAdapter reads, data-binding fields for the header and input bar, and LiveData events
 * the screen observes. Rows arrive through setChatMessages (replace all), prependMessages (older
 * rows at the top) and addMessage (one row at the bottom, preceded by a date separator when the
 * day changes). Each of these paths sends the adapter matching insert, change or range
 * notifications. Transfer callbacks find a row by building a fresh item from the message and
 * looking it up with indexOf, then set its expanded and loading flags and redraw it. Media is
 * fetched only while attached is true, and sender name and picture are written only when the
 * sender differs from the row before.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.ChatViewModelMapper;
import com.tallerex.mobile2019.chat.details.ChatMemberInfo;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.device.NetworkHelper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the playback, action, transfer and event callbacks itself, so the adapter, the
 * context menu and the download callbacks all report back to this one instance.
 */
public class ConversationViewModel extends ViewModel implements MessageItem.PlaybackListener, ConversationActionListener,
                                                        MediaTransferListener, ConversationEventListener, ContactSelectionListener {
    private static final AppLog LOG = AppLog.forClass(ConversationViewModel.class);
    private final ChatFacade chatSession;
    private ChatMessageAdapter adapter;
    /**
     * Two-way text of the input box; the callback registered in the constructor fires on every
     * set, including the reset in sendTextMessage.
     */
    private ObservableField<String> messageText = new ObservableField<>();
    private ObservableField<String> headerText = new ObservableField<>();
    private ObservableField<String> imageUri = new ObservableField<>("");
    private ObservableField<Boolean> sendEnabled = new ObservableField(false);
    private ObservableField<Boolean> loading = new ObservableField(true);
    private ObservableField<Boolean> expanded = new ObservableField(false);
    /**
     * Public so bindings can read it directly; starts as "" and then holds the decimal string
     * passed to setCounterValue.
     */
    public ObservableField<String> counterText;
    private ObservableField<ContactPresence> presence = new ObservableField<>();
    /**
     * The Boolean events below are pulsed true then false, so an observer that subscribes later
     * receives false instead of a replayed true.
     */
    private MutableLiveData<Boolean> pictureSourceEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> menuEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> focusEvent = new MutableLiveData<>();
    private MutableLiveData<Integer> scrollToPosition = new MutableLiveData<>();
    /**
     * Filled with postValue, which LiveData accepts from any thread, unlike the setValue calls
     * used for the other events.
     */
    private MutableLiveData<SwyxChatMessage> selectedMessageEvent = new MutableLiveData<>();
    private MutableLiveData<String> contactIdEvent = new MutableLiveData<>();
    private MutableLiveData<String> contactUserIdEvent = new MutableLiveData<>();
    private MutableLiveData<SwyxChatMessage> openMessageEvent = new MutableLiveData<>();
    private MessageContextMenu presenter;
    /**
     * Gates all media work: while false, getMediaFile fetches nothing and returns an empty File,
     * and onPlaybackChanged only emits selectedMessageEvent.
     */
    private boolean attached;
    /**
     * Handed to the adapter in the constructor, so every add, remove or set here is followed by
     * the matching adapter notification.
     */
    private ArrayList<MessageItem> messages = new ArrayList<>();
    /**
     * Position of the newest outgoing row, or -1 when there is none; it is recomputed after
     * inserts at the top, since those shift every position.
     */
    private int lastOutgoingIndex;
    private ChatViewModelMapper itemFactory = new ChatViewModelMapper();
    /**
     * On the first focus while a new-message marker is pending, clears the marker once; later
     * focus changes do nothing until pendingFocus is set again.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            LOG.debug("onFocusChange");
            if (focused && pendingFocus) {
                removeNewMessageIndicator();
                pendingFocus = false;
            }
        }
    };
    /**
     * True while a new-message marker is shown or was requested by the factory flag; cleared by
     * the first focus or keystroke in the input.
     */
    private boolean pendingFocus;
    /**
     * Null until setContacts runs; findContactById tolerates that, but findContactByChatUserId,
     * getPrimaryContact and callPrimaryContact read it directly, so contacts must be set before
     * they run.
     */
    private List<ChatMemberInfo> contacts;
    /**
     * Used only by callPrimaryContact; the other MakeCallAction passed to the constructor goes to
     * the context menu.
     */
    private MakeCallAction contactActions;
    private boolean pendingCountUpdate;

    ConversationViewModel(ChatFacade chatSession, boolean focus, MakeCallAction callAction, MakeCallAction actions) {
        this.chatSession = chatSession;
        this.pendingFocus = focus;
        this.contactActions = actions;
        counterText = new ObservableField<>("");
        // The adapter is given the messages list itself, which is why every list change below is
        // paired with a notify call.
        adapter = new ChatMessageAdapter(messages, chatSession.getMessageSender(), this);
        presenter = new MessageContextMenu(chatSession, this, callAction);
        // Logs every edit; only when pendingCountUpdate is true does it publish the current text
        // length to scrollToPosition and clear the flag.
        messageText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                LOG.debug("message changed: " + messageText.get());
                if (pendingCountUpdate) {
                    int length = messageText.get().length();
                    scrollToPosition.setValue(length);
                    pendingCountUpdate = false;
                }
            }
        });
    }

    /**
     * Writes name, image URI and presence into the item only when the sender is known and
     * differs, ignoring case, from the previous sender. The contact is returned even when nothing
     * is written, so callers can tell known senders from unknown ones.
     */
    private ChatMemberInfo applySenderInfo(String previousSenderId, MessageItem item, String currentSenderId) {
        ChatMemberInfo contact = findContactById(currentSenderId);
        LOG.debug("current sender id: " + currentSenderId);
        // equalsIgnoreCase treats "ab" and "AB" as the same sender, and a null or "" previous id
        // counts as a change, so the first row of a run always gets the info.
        boolean senderChanged = !currentSenderId.equalsIgnoreCase(previousSenderId);
        if (contact != null && senderChanged) {
            // The name is written as last name, a space, then first name.
            item.setText(contact.getContact().getLastname() + " " + contact.getContact().getFirstname());
            item.setSenderImageUri(contact.getImageUri());
            item.setContactPresence(contact.getContact().getPresenceState());
        }
        return contact;
    }

    /**
     * Adds a day header before an incoming row: always for an empty list, otherwise only when
     * MessageDateHelper finds the last row and the new message on different days.
     */
    private void addDateSeparator(SwyxChatMessage chatMessage) {
        LOG.debug("Added date message on add message");
        MessageDateHelper messageDateHelper = new MessageDateHelper();
        if (messages.isEmpty()) {
            messages.add(messageDateHelper.createDateSeparator(chatMessage.getCreatedAt()));
            adapter.notifyItemInserted(messages.size() - 1);
        } else {
            // The last row may itself be a separator; its synthetic message carries a createdAt
            // too, so the comparison still works.
            MessageItem dateSeparatorItem = messageDateHelper.dateSeparatorBetween(messages.get(messages.size() - 1).message, chatMessage);
            if (dateSeparatorItem != null) {
                messages.add(dateSeparatorItem);
                adapter.notifyItemInserted(messages.size() - 1);
            }
        }
    }

    /**
     * Appends one row and refreshes it and its predecessor; index is the caller's position for the
     * message and is compared with the list's last position to decide on the new-message marker.
     */
    private void appendMessage(SwyxChatMessage chatMessage, int index) {
        LOG.debug("addNewMessageModel");
        int lastIndex = messages.size() - 1;
        // An empty list yields "", so the first row's sender always counts as changed.
        String previousSenderId = lastIndex > -1 ? messages.get(lastIndex).getSenderId() : "";
        MessageItem newItem = itemFactory.createSingleItem(chatSession, loading.get(), chatMessage);
        newItem.setPlaybackListener(this);
        String currentSenderId = newItem.getSenderId();
        if (currentSenderId != null) {
            applySenderInfo(previousSenderId, newItem, currentSenderId);
        }
        // Example: with 4 rows (lastIndex 3, including any separator just added), index 3 adds no
        // marker, while any other index flags the new row via setPlaying(true) and sets
        // pendingFocus, so later arrivals keep the first marker until the user focuses or types.
        if (index != lastIndex && !pendingFocus) {
            LOG.debug("Show new Message Indicator");
            newItem.setPlaying(true);
            pendingFocus = true;
        }
        messages.add(newItem);
        itemFactory.updateItemAt(messages, messages.size() - 1, loading.get());
        if (chatMessage.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING) {
            // Recorded after the add so it points at the new row for the next
            // clearOutgoingSelection.
            lastOutgoingIndex = messages.size() - 1;
        }
        if (newItem.getMessageId() != null) {
            // getMediaFile runs for every row with a message id, before the type check, so it may
            // start a fetch even though only image and video rows keep the file.
            File file = getMediaFile(newItem.message, false);
            boolean mediaMessage = newItem.message.getMessageType() == SwyxChatMessage.MessageType.IMAGE || newItem.message.getMessageType() == SwyxChatMessage.MessageType.VIDEO;
            if (mediaMessage) {
                newItem.setFile(file);
            }
        }
        // With the new row in place the previous row is recomputed, then the new row once more, so
        // both are updated against the final list before the adapter is told about the insert.
        if (messages.size() > 1) {
            itemFactory.updateItemAt(messages, messages.size() - 2, loading.get());
        }
        itemFactory.updateItemAt(messages, messages.size() - 1, loading.get());
        adapter.notifyItemInserted(messages.size() - 1);
    }

    /**
     * When an outgoing message arrives, deselects the previous newest outgoing row; -1 means there
     * is none.
     */
    private void clearOutgoingSelection(SwyxChatMessage chatMessage) {
        if (chatMessage.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING && lastOutgoingIndex != -1) {
            messages.get(lastOutgoingIndex).selected = false;
            adapter.notifyItemChanged(lastOutgoingIndex);
        }
    }

    /**
     * Pass over the whole list after a bulk insert: reattaches the playback listener, attaches
     * media files, and rewrites sender info only while loading holds true.
     */
    private void refreshMediaItems() {
        String lastFrom = "";
        for (MessageItem item : messages) {
            item.setPlaybackListener(this);
            if (item.getMessageId() != null) {
                File file = getMediaFile(item.message, false);
                boolean mediaMessage = item.message.getMessageType() == SwyxChatMessage.MessageType.IMAGE || item.message.getMessageType() == SwyxChatMessage.MessageType.VIDEO;
                if (mediaMessage) {
                    item.setFile(file);
                }
            }
            String currentSenderId = item.getSenderId();
            if (loading.get() && currentSenderId != null) {
                ChatMemberInfo contact = applySenderInfo(lastFrom, item, currentSenderId);
                if (contact != null) {
                    // Example: known senders A, A, B get info written on the first and third rows
                    // only, because the second matches lastFrom.
                    lastFrom = currentSenderId;
                } else {
                    // an unknown sender restarts the sender tracking
                    lastFrom = "";
                }
            }
        }
    }

    /**
     * Returns the local file for a message, possibly starting a download as a side effect; an
     * empty File means nothing is available yet.
     */
    private File getMediaFile(SwyxChatMessage chatMessage, boolean manualAction) {
        LOG.debug("downloadMedia: " + chatMessage.getServerId());
        File limitedDataFile;
        if (attached) {
            // Available messages and ones already uploading or downloading use the existing
            // attachment file, so a running transfer is not started twice.
            if (chatMessage.isAvailable() || (chatMessage.getState() == SwyxChatMessage.MessageState.UPLOADING || chatMessage.getState() == SwyxChatMessage.MessageState.DOWNLOADING)) {
                limitedDataFile = chatSession.getAttachmentFile(chatMessage);
            } else if (!manualAction && !NetworkHelper.isWifiActive(chatSession.getContext())) {
                limitedDataFile = new File("");
            } else {
                // Progress and completion come back through MediaDownloadCallback to this class's
                // onDownload methods on the main thread.
                limitedDataFile = chatSession.getMessageFile(chatMessage, new MediaDownloadCallback(this));
            }
        } else {
            limitedDataFile = new File("");
        }
        return limitedDataFile;
    }

    /**
     * Matches member ids exactly and case-sensitively, unlike the case-insensitive sender
     * comparison in applySenderInfo; returns null when contacts is unset or nothing matches.
     */
    private ChatMemberInfo findContactById(String currentSenderId) {
        if (contacts != null) {
            for (ChatMemberInfo member : contacts) {
                if (member.getMember().getId().equals(currentSenderId)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Returns the row equal to the message, or null; callers then call indexOf again to get its
     * position.
     */
    private MessageItem findMessageItem(SwyxChatMessage chatMessage) {
        MessageItem messageItem = null;
        int messageIndex = indexOfMessage(chatMessage);
        if (messageIndex != -1) {
            messageItem = messages.get(messageIndex);
            LOG.debug("update message at position: " + messageIndex);
        }
        return messageItem;
    }

    /**
     * Returns the position of the first row whose isRead() is true, or -1;
     * removeNewMessageIndicator clears the marker on that row.
     */
    private int findNewMessageIndex() {
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isRead()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds a throwaway item from the message and relies on MessageItem.equals to locate the
     * stored row, so a lookup matches whatever that equals compares, giving -1 when nothing
     * matches.
     */
    private int indexOfMessage(SwyxChatMessage chatMessage) {
        MessageItem newItem = itemFactory.createSingleItem(chatSession, loading.get(), chatMessage);
        return messages.indexOf(newItem);
    }

    /**
     * Scans from the end, so the result is the newest outgoing row; -1 for an empty list or one
     * without outgoing rows.
     */
    private int findLastOutgoingIndex() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).message.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Never returns null: with no match it yields a new empty Contact, and with several matches
     * the last one wins because the loop does not stop early.
     */
    private Contact findContactByChatUserId(String currentSenderId) {
        Contact selectedContact = new Contact();
        for (ChatMemberInfo chatMemberInfo : contacts) {
            if (chatMemberInfo.getContact().getChatUserId().equals(currentSenderId)) {
                selectedContact = chatMemberInfo.getContact();
            }
        }
        return selectedContact;
    }

    /**
     * Does nothing when findNewMessageIndex finds no row.
     */
    private void removeNewMessageIndicator() {
        LOG.debug("removeNewMessageIndicator() called");
        int index = findNewMessageIndex();
        if (index > -1) {
            messages.get(index).setPlaying(false);
            adapter.notifyItemChanged(index);
        }
    }

    public void setContactPresence(ContactPresence contactPresence) {
        presence.set(contactPresence);
    }

    /**
     * Emits only while loading holds false.
     */
    public void notifyFocusEvent() {
        if (!loading.get()) {
            focusEvent.setValue(true);
            focusEvent.setValue(false);
        }
    }

    /**
     * Order matters: the separator must precede the message row, and the old outgoing row is
     * deselected before appendMessage moves lastOutgoingIndex to the new one.
     */
    void addMessage(SwyxChatMessage message, int index) {
        LOG.debug("addMessage");
        addDateSeparator(message);
        clearOutgoingSelection(message);
        appendMessage(message, index);
    }

    /**
     * Detaches the observer and resets the value to null, so a later observer is not handed the
     * last opened message again.
     */
    void setOpenMessageSource(Observer<SwyxChatMessage> observeFeature) {
        openMessageEvent.removeObserver(observeFeature);
        openMessageEvent.setValue(null);
    }

    /**
     * Inserts older messages at the top, then reprocesses the whole list, not only the new rows.
     */
    void prependMessages(List<SwyxChatMessage> messageItems) {
        List<MessageItem> newItems = itemFactory.buildConversationItems(chatSession, messageItems, loading.get());
        messages.addAll(0, newItems);
        refreshMediaItems();
        adapter.notifyItemRangeInserted(0, newItems.size());
        // Positions come from the full list after the insert and are removed one by one in the
        // order returned, each removal notified.
        List<Integer> grouplayoutIndexes = itemFactory.getGroupedIndexes(messages);

        for (Integer index : grouplayoutIndexes) {
            // intValue() selects List.remove(int), removal by position; passing the Integer would
            // call remove(Object) and search for an equal element.
            messages.remove(index.intValue());
            adapter.notifyItemRemoved(index);
        }
        // Recomputed because the top insert and the removals shifted every position.
        lastOutgoingIndex = findLastOutgoingIndex();
    }

    /**
     * Swaps in the new message object, collapses the row and ends its loading state.
     */
    void updateMessage(SwyxChatMessage message) {
        MessageItem item = findMessageItem(message);
        if (item != null) {
            int index = messages.indexOf(item);
            LOG.debug("update message at position: " + index);
            item.message = message;
            item.expanded.set(false);
            item.loading.set(false);
            messages.set(index, item);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Calls the first member's important number, if any, tagged as coming from contacts; nothing
     * happens when it has none.
     */
    public void callPrimaryContact() {
        Contact contact = contacts.get(0).getContact();
        if (contact.getPhoneNumbers().getImportant() != null) {
            String number = contact.getPhoneNumbers().getImportant().getPhoneNumber();
            NumberDescriptor contactNumber = NumberDescriptor.create(contact.getSource(), number, NumberSource.CONTACTS);
            contactActions.setTarget(contactNumber);
            contactActions.execute();
        }
    }

    /**
     * The menu is built with the current expanded state.
     */
    public ActionRegistry createContextMenu(ContextMenu menu, Activity listener) {
        return presenter.populate(menu, listener, expanded.get());
    }

    void updateMessageStatus(SwyxChatMessage chatMessage) {
        MessageItem messageItem = findMessageItem(chatMessage);
        // Copies only a changed status into the stored message and redraws just that row.
        if (messageItem != null && messageItem.message.getStatus() != chatMessage.getStatus()) {
            messageItem.message.setStatus(chatMessage.getStatus());
            int index = messages.indexOf(messageItem);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * The returned file is discarded; the call is made for its download side effect with the given
     * manual flag.
     */
    void requestMediaDownload(SwyxChatMessage chatMessage, boolean manualAction) {
        getMediaFile(chatMessage, manualAction);
    }

    public ChatMessageAdapter getAdapter() {
        return adapter;
    }

    public ObservableField<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    public ObservableField<String> getHeaderText() {
        return headerText;
    }

    /**
     * Requires setContacts with at least one member; the first is treated as primary.
     */
    Contact getPrimaryContact() {
        return contacts.get(0).getContact();
    }

    public View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }

    public ObservableField<String> getImageUri() {
        return imageUri;
    }

    public ObservableField<Boolean> getExpanded() {
        return expanded;
    }

    public ObservableField<String> getMessageText() {
        return messageText;
    }

    public ObservableField<ContactPresence> getPresence() {
        return presence;
    }

    /**
     * Observers registered through observeToggleEvent see true then false.
     */
    public void triggerMenuEvent() {
        menuEvent.setValue(true);
        menuEvent.setValue(false);
    }

    /**
     * Reached through MediaDownloadCallback.onTextSent: expands the row and marks its message
     * WAITING_FOR_DOWNLOAD.
     */
    @Override
    public void onDownloadWaiting(SwyxChatMessage chatMessage, String filePath) {
        MessageItem messageItem = findMessageItem(chatMessage);
        if (messageItem != null) {
            int index = messages.indexOf(messageItem);
            LOG.debug("update message error: index: " + index);
            messageItem.expanded.set(true);
            messageItem.loading.set(false);
            messageItem.message.setState(SwyxChatMessage.MessageState.WAITING_FOR_DOWNLOAD);
            messages.set(index, messageItem);
            adapter.notifyItemChanged(index);
        }
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Marks the upload done and, for image or video, attaches the uploaded file.
     */
    @Override
    public void onFileUploaded(SwyxChatMessage result, String filePath, File file) {
        MessageItem messageItem = findMessageItem(result);
        if (messageItem != null) {
            int index = messages.indexOf(messageItem);
            messageItem.expanded.set(false);
            messageItem.loading.set(false);
            boolean mediaMessage = messageItem.message.getMessageType() == SwyxChatMessage.MessageType.IMAGE || messageItem.message.getMessageType() == SwyxChatMessage.MessageType.VIDEO;
            if (mediaMessage) {
                messageItem.setFile(file);
            }
            messages.set(index, messageItem);
            adapter.notifyItemChanged(index);
        }
    }

    void observeToggleEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        menuEvent.observe(owner, observer);
    }

    /**
     * Expands the row and ends its loading state; filePath is not read.
     */
    @Override
    public void onTextSaved(SwyxChatMessage result, String filePath) {
        MessageItem messageItem = findMessageItem(result);
        if (messageItem != null) {
            int index = messages.indexOf(messageItem);
            LOG.debug("update message at position: " + index);
            messageItem.expanded.set(true);
            messageItem.loading.set(false);
            messages.set(index, messageItem);
            adapter.notifyItemChanged(index);
        }
    }

    public void observePictureSourceEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        pictureSourceEvent.observe(owner, observer);
    }

    /**
     * Puts the row into the loading state while an upload is in progress.
     */
    @Override
    public void onUploadProgress(SwyxChatMessage result, int errorCode) {
        MessageItem messageItem = findMessageItem(result);
        if (messageItem != null) {
            int index = messages.indexOf(messageItem);
            messageItem.expanded.set(false);
            messageItem.loading.set(true);
            messages.set(index, messageItem);
            adapter.notifyItemChanged(index);
        }
    }

    void observeOpenMessage(LifecycleOwner owner, Observer<SwyxChatMessage> observer) {
        openMessageEvent.observe(owner, observer);
    }

    @Override
    public void onDownloadProgress(SwyxChatMessage result, int percentage) {
        MessageItem item = findMessageItem(result);
        if (item != null) {
            int index = messages.indexOf(item);
            LOG.debug("update message progress: index: " + index);
            item.expanded.set(false);
            item.loading.set(true);
            // DOWNLOADING also makes getMediaFile return the attachment file, so a repeated
            // request does not start a second download.
            item.message.setState(SwyxChatMessage.MessageState.DOWNLOADING);
            messages.set(index, item);
            adapter.notifyItemChanged(index);
        }
    }

    void observeSelectedMessage(LifecycleOwner owner, Observer<SwyxChatMessage> observer) {
        selectedMessageEvent.observe(owner, observer);
    }

    @Override
    public void onDownloadSuccess(SwyxChatMessage result, String filePath, File file) {
        MessageItem item = findMessageItem(result);
        if (item != null) {
            int index = messages.indexOf(item);
            LOG.debug("update message success: index: " + index);
            item.expanded.set(false);
            item.loading.set(false);
            boolean mediaMessage = result.getMessageType() == SwyxChatMessage.MessageType.IMAGE || result.getMessageType() == SwyxChatMessage.MessageType.VIDEO;
            if (mediaMessage) {
                item.setFile(file);
            }
            // Both the stored message and the delivered one are set to COMPLETE, since the row may
            // hold a different object than result.
            item.message.setState(SwyxChatMessage.MessageState.COMPLETE);
            result.setState(SwyxChatMessage.MessageState.COMPLETE);

            messages.set(index, item);
            adapter.notifyItemChanged(index);
        }
    }

    void observeContactId(LifecycleOwner owner, Observer<String> observer) {
        contactIdEvent.observe(owner, observer);
    }

    void observeFocusEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        focusEvent.observe(owner, observer);
    }

    @Override
    public void onMessageLongClick(MessageItem messageItem) {
        // Deleted messages never reach the context menu.
        if (!messageItem.isDeleted()) {
            presenter.setMessage(messageItem);
        }
    }

    void observeScrollPosition(LifecycleOwner owner, Observer<Integer> observer) {
        scrollToPosition.observe(owner, observer);
    }

    @Override
    public void onContactSelected(String currentSenderId) {
        // Hands the menu the matching contact, or an empty Contact when no member has that chat
        // user id.
        Contact currentContact = findContactByChatUserId(currentSenderId);
        presenter.setContact(currentContact);
    }

    public void onTextChanged(CharSequence seq, int start, int before, int count) {
        // Send is enabled only with a connection and non-empty text; the first keystroke also
        // clears a pending new-message marker.
        sendEnabled.set(chatSession.isConnected() && !TextUtils.isEmpty(seq));
        if (pendingFocus) {
            removeNewMessageIndicator();
            pendingFocus = false;
        }
    }

    /**
     * Returns true while loading holds true; otherwise gives the menu the primary contact and
     * returns false.
     */
    public boolean checkLoadedOrShowContact() {
        if (!loading.get()) {
            presenter.setContact(getPrimaryContact());
            return false;
        }
        return true;
    }

    @Override
    public void onContactNameSelected(String currentSenderId) {
        Contact contact = findContactByChatUserId(currentSenderId);
        // With no matching member, the empty Contact's internal id is emitted.
        contactIdEvent.setValue(contact.getInternalContactId());
    }

    public void requestPictureSource() {
        LOG.debug("selectPictureSource");
        pictureSourceEvent.setValue(true);
        pictureSourceEvent.setValue(false);
    }

    /**
     * Three outcomes: attached and playing opens the message, attached and not playing requests a
     * manual download, and detached posts the message as selected.
     */
    @Override
    public void onPlaybackChanged(SwyxChatMessage swyxMessage, boolean playing) {
        if (playing && attached) {
            LOG.debug("show new fragment");
            openMessageEvent.setValue(swyxMessage);
        } else if (attached) {
            requestMediaDownload(swyxMessage, true);
        } else {
            selectedMessageEvent.postValue(swyxMessage);
        }
    }

    void sendFileMessage(String filename, String contentType) {
        // ConversationCallback is given this instance, so send results come back here.
        chatSession.getMessageSender().sendFileMessage(filename, contentType, new ConversationCallback(this));
    }

    void sendImageMessage(String filename, String contentType) {
        chatSession.getMessageSender().sendImageMessage(filename, contentType, new ConversationCallback(this));
    }

    public void sendTextMessage() {
        // The input is cleared after the text is handed off, which also fires the messageText
        // callback.
        chatSession.getMessageSender().sendMessage(messageText.get());
        messageText.set("");
    }

    void sendVideoMessage(String filename, String contentType) {
        chatSession.getMessageSender().sendVideoMessage(filename, contentType, new ConversationCallback(this));
    }

    void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void updateSendEnabled(boolean emoticonsShown) {
        // Requires emoticonsShown true and non-empty text; unlike onTextChanged, the connection is
        // not checked.
        sendEnabled.set(emoticonsShown && messageText.get() != null && !TextUtils.isEmpty(messageText.get()));
    }

    /**
     * Replaces the whole list; an empty input leaves no rows and lastOutgoingIndex at -1, and
     * notifyDataSetChanged redraws everything.
     */
    void setChatMessages(List<SwyxChatMessage> chatMessages) {
        LOG.debug("setChatMessageList: " + chatMessages.size());
        messages.clear();
        if (!chatMessages.isEmpty()) {
            messages.addAll(itemFactory.buildConversationItems(chatSession, chatMessages, loading.get()));
            refreshMediaItems();
        }
        lastOutgoingIndex = findLastOutgoingIndex();
        adapter.notifyDataSetChanged();
    }

    void setHeaderText(String headerText) {
        this.headerText.set(headerText);
    }

    public void onSearchEmpty(String query) {
    }

    public void setImageUri(String imageUri) {
        this.imageUri.set(imageUri);
    }

    void setLoading(boolean chatsLoaded) {
        // The context menu's chat actions follow the same flag.
        loading.set(chatsLoaded);
        presenter.setChatEnabled(chatsLoaded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded.set(expanded);
    }

    void setCounterValue(int i) {
        this.counterText.set(String.valueOf(i));
    }

    void setContacts(List<ChatMemberInfo> members) {
        // Stores the list itself, so later lookups see changes made to it.
        this.contacts = members;
    }
}
