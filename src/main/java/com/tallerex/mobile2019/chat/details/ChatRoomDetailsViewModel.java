/*
 * Holds the state of the chat room details screen for data binding and turns user actions into
 * one-shot LiveData events that the fragment observes. setChatRoomWrapper loads the room's name,
 * members and mute state. The update methods then derive the allowed actions from the room type
 * and the user's role, and each gated action fires its event only when its flag allows it. Alert
 * muting is stored in AppSettings by an observer on alertsHidden.
 */
package com.tallerex.mobile2019.chat.details;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.ChatRoomWrapper;
import com.tallerex.mobile2019.chat.room2.ChatRole;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomDetailsViewModel extends ViewModel {
    private static final AppLog LOG = AppLog.forClass(ChatRoomDetailsViewModel.class);

    private final AppSettings userSession;

    private ObservableField<ChatRoomWrapper> chatRoomWrapper = new ObservableField<>();
    private ObservableField<String> name = new ObservableField<>();

    private ObservableField<ContactPresence> presence = new ObservableField<>();

    private ObservableField<String> imageUri = new ObservableField<>("");

    /**
     * Action flags start disabled and add-members starts hidden, and they stay so until a wrapper
     * is set and the update methods run.
     */
    private ObservableField<Boolean> canAddMembers = new ObservableField<>(false);

    private ObservableField<Boolean> addMembersHidden = new ObservableField<>(true);

    private ObservableField<Boolean> canLeave = new ObservableField<>(false);

    private ObservableField<Boolean> deleteEnabled = new ObservableField<>(false);

    private ObservableField<Boolean> leaveEnabled = new ObservableField<>(false);

    private ObservableField<Boolean> connected = new ObservableField<>();


    /**
     * Filled by setChatRoomWrapper and handed to membersAdapter, which takes its own copy.
     */
    private List<ChatMemberInfo> members = new ArrayList<>();


    /**
     * No initial value, so its observer stays silent until a value is set.
     */
    private MutableLiveData<Boolean> alertsHidden = new MutableLiveData<>();
    /**
     * Event streams: setValue(true) notifies active observers even when the value is already true,
     * so each action fires again.
     */
    private MutableLiveData<Boolean> addContactEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> changeGroupNameEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> deleteConversationEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> leaveConversationEvent = new MutableLiveData<>();

    /**
     * Taken from the wrapper's room; hideAlerts and showAlerts use it as the key in AppSettings.
     */
    private String chatId;
    private ChatMembersAdapter membersAdapter = new ChatMembersAdapter();

    public ChatRoomDetailsViewModel(AppSettings userSession) {
        this.userSession = userSession;
    }


    private void hideAlerts() {
        LOG.debug("hideAlerts");
        userSession.addMutedChat(chatId);
    }

    private void showAlerts() {
        LOG.debug("showAlerts");
        userSession.removeMutedChat(chatId);
    }

    public ChatMembersAdapter getMembersAdapter() {
        return membersAdapter;
    }

    public ObservableField<Boolean> getCanAddMembers() {
        return canAddMembers;
    }

    public ObservableField<Boolean> getAddMembersHidden() {
        return addMembersHidden;
    }

    public ObservableField<Boolean> getCanLeave() {
        return canLeave;
    }

    List<ChatMemberInfo> getMembers() {
        // Returns a copy, so callers cannot change the list the adapter was built from.
        return new ArrayList<>(members);
    }

    public ObservableField<String> getName() {
        return name;
    }

    public ObservableField<String> getImageUri() {
        return imageUri;
    }

    ChatRoomWrapper getChatRoomWrapper() {
        return chatRoomWrapper.get();
    }

    public MutableLiveData<Boolean> getAlertsHidden() {
        return alertsHidden;
    }

    public ObservableField<Boolean> getConnected() {
        return connected;
    }

    public ObservableField<ContactPresence> getPresenceData() {
        return presence;
    }

    public ObservableField<Boolean> getDeleteEnabled() {
        return deleteEnabled;
    }

    public ObservableField<Boolean> getLeaveEnabled() {
        return leaveEnabled;
    }


    /**
     * Unlike the other actions, adding a contact is not gated by a flag.
     */
    public void addContact() {
        LOG.debug("addContact");
        addContactEvent.setValue(true);
    }

    public void changeGroupName() {
        // Only admins of non-direct rooms can rename; otherwise the call does nothing.
        if (canAddMembers.get()) {
            LOG.debug("changeGroupName");
            changeGroupNameEvent.setValue(true);
        }
    }

    public void deleteConversation() {
        if (deleteEnabled.get()) {
            LOG.debug("deleteConversation");
            deleteConversationEvent.setValue(true);
        }
    }

    public void leaveConversation() {
        if (canLeave.get()) {
            LOG.debug("leaveConversation");
            leaveConversationEvent.setValue(true);
        }
    }

    void observeAddContact(LifecycleOwner lifecycleOwner, Observer<Boolean> lambda) {
        addContactEvent.observe(lifecycleOwner, lambda);
    }

    void observeChangeGroupName(LifecycleOwner lifecycleOwner, Observer<Boolean> lambda) {
        changeGroupNameEvent.observe(lifecycleOwner, lambda);
    }

    void observeDeleteConversation(LifecycleOwner lifecycleOwner, Observer<Boolean> lambda) {
        deleteConversationEvent.observe(lifecycleOwner, lambda);
    }

    void observeLeaveConversation(LifecycleOwner lifecycleOwner, Observer<Boolean> lambda) {
        leaveConversationEvent.observe(lifecycleOwner, lambda);
    }


    /**
     * Muting follows alertsHidden: true adds the room to the muted chats, false removes it.
     * setChatRoomWrapper pushes the stored state, so the observer writes that same state back
     * once.
     */
    void observeAlertsHidden(LifecycleOwner lifecycleOwner) {
        alertsHidden.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LOG.debug("hide alerts switched: " + aBoolean);
                if (aBoolean) {
                    hideAlerts();
                } else {
                    showAlerts();
                }
            }
        });
    }

    void updateCanAddMembers() {
        if (chatRoomWrapper.get() == null) {
            return;
        }
        // Adding members needs both a non-direct room and the admin role, so updateLeaveEnabled
        // must run first; addMembersHidden is kept as the inverse. Example: an admin in a direct
        // chat gets false, and hidden is true.
        boolean chatAdmin = chatRoomWrapper.get().getChatRoom().getRole() == ChatRole.CHAT_ADMIN_ROLE;
        canAddMembers.set(leaveEnabled.get() && chatAdmin);
        addMembersHidden.set(!canAddMembers.get());
    }

    void updateCanLeave() {
        if (chatRoomWrapper.get() == null) {
            return;
        }
        boolean chatAdmin = chatRoomWrapper.get().getChatRoom().getRole() == ChatRole.CHAT_ADMIN_ROLE;
        // Only non-admin members of non-direct rooms may leave, so leaving and adding members
        // never both hold.
        canLeave.set(leaveEnabled.get() && !chatAdmin);
    }

    void setChatRoomWrapper(ChatRoomWrapper chatRoomWrapper) {
        this.chatRoomWrapper.set(chatRoomWrapper);
        name.set(chatRoomWrapper.getName());
        // members is cleared and refilled in place, then copied into the adapter, which is
        // notified here because setMembers does not notify.
        members.clear();
        members.addAll(chatRoomWrapper.getMembers());
        membersAdapter.setMembers(members);
        membersAdapter.notifyDataSetChanged();
        chatId = chatRoomWrapper.getChatRoom().getId();
        // Mute state is read from AppSettings' muted chats, so it reflects what was stored for
        // this room.
        boolean currentAlertsHidden = userSession.getMutedChats().contains(chatId);
        alertsHidden.setValue(currentAlertsHidden);
    }

    public void setImageUri(String imageUri) {
        this.imageUri.set(imageUri);
    }

    void updateDeleteEnabled() {
        if (chatRoomWrapper.get() == null) {
            return;
        }
        boolean chatAdmin = chatRoomWrapper.get().getChatRoom().getRole() == ChatRole.CHAT_ADMIN_ROLE;
        // Deleting depends only on the admin role, so an admin can delete even a direct room.
        deleteEnabled.set(chatAdmin);
    }

    public void updateLeaveEnabled() {
        if (chatRoomWrapper.get() == null) {
            return;
        }
        // This flag means "not a direct chat" and gates adding, renaming, leaving and the
        // fragment's member list.
        boolean leaveEnabled = chatRoomWrapper.get().getChatRoom().getRoomType() != SwyxChatRoom.RoomType.DIRECT;
        this.leaveEnabled.set(leaveEnabled);
    }

    public void setConnected(boolean connected) {
        this.connected.set(connected);
    }

    public void setPresence(ContactPresence presence) {
        this.presence.set(presence);
    }
}
