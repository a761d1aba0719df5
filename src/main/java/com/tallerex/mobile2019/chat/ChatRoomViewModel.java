/*
 * Holds the display state of one chat room row. ObservableField members let the bound row layout
 * update when they are set later, while plain fields such as contact, room type, id, members and
 * pinned are read by ChatListViewModel when a row or avatar is clicked or a context menu is built.
 * Many setters are package-private, so only code in this package fills in those values;
 * ChatRoomAdapter binds rows to these objects and filters them by resolvedName.
 */
package com.tallerex.mobile2019.chat;

import androidx.databinding.ObservableField;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.ChatRole;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomViewModel {

    /**
     * Cap used by getUnreadCountText; counts above it are shown as a fixed text instead of the
     * number.
     */
    private static final Integer MAX_UNREAD_DISPLAY = 99;
    private Contact contact;
    private boolean pinned;
    private List<String> memberIds;
    private SwyxChatRoom.RoomType roomType;
    private String roomId;
    /**
     * Starts with no value, so it must be set before ChatRoomAdapter filters, since matchesQuery
     * lowercases its value, and before a context menu title is read from it.
     */
    private ObservableField<String> resolvedName = new ObservableField<>();
    private ObservableField<String> subtitle = new ObservableField<>();
    private ObservableField<String> lastMessage = new ObservableField<>();
    private ObservableField<SwyxChatMessage.MessageType> notificationState = new ObservableField<>();
    /**
     * Starts at 0 so getUnreadCountText works even if setUnreadCount was never called;
     * setUnreadCount takes an int, so this class never stores null here.
     */
    private ObservableField<Integer> unreadCount = new ObservableField<>(0);
    private ObservableField<String> preview = new ObservableField<>();
    /**
     * Defaults to UNKNOWN until setPresence is called.
     */
    private ObservableField<ContactPresence> presence = new ObservableField<>(ContactPresence.UNKNOWN);
    private ObservableField<Boolean> hasUnread = new ObservableField<>();
    /**
     * Starts with no value; createChatMenu offers deleting the room only when this equals
     * CHAT_ADMIN_ROLE, and any other value, including none, gives the leave action.
     */
    private ObservableField<ChatRole> userRole = new ObservableField<>();

    public void setUserRole(ChatRole userRole) {
        this.userRole.set(userRole);
    }

    void setContact(Contact contact) {
        this.contact = contact;
    }

    void setUnreadCount(int unreadCount) {
        this.unreadCount.set(unreadCount);
    }

    public SwyxChatRoom.RoomType getRoomType() {
        return roomType;
    }

    public String getRoomId() {
        return roomId;
    }

    public ObservableField<String> getPreview() {
        return preview;
    }

    public ObservableField<Boolean> getHasUnread() {
        return hasUnread;
    }

    public ObservableField<String> getLastMessage() {
        return lastMessage;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public ObservableField<SwyxChatMessage.MessageType> getNotificationState() {
        return notificationState;
    }

    /**
     * Returns a copy, so the list put into the open-room map by onRoomClicked cannot change the
     * stored members; setMemberIds must have run first, since copying a null list throws
     * NullPointerException.
     */
    public List<String> getMemberIds() {
        return new ArrayList<>(memberIds);
    }

    public ObservableField<ContactPresence> getPresence() {
        return presence;
    }
    public ObservableField<String> getResolvedName() {
        return resolvedName;
    }

    public ObservableField<ChatRole> getUserRole() {
        return userRole;
    }

    /**
     * Holds no contact unless setContact was called; onContactClicked logs an error for a direct
     * room without one instead of requesting contact details.
     */
    Contact getContact() {
        return contact;
    }

    /**
     * Compares the unboxed count with the cap: 150 gives "99+", 99 gives "99" and 0 gives "0".
     */
    public String getUnreadCountText() {
        if (this.unreadCount.get() > MAX_UNREAD_DISPLAY) {
            return "99+";
        } else {
            return unreadCount.get().toString();
        }
    }

    public ObservableField<Integer> getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    void setRoomType(SwyxChatRoom.RoomType roomType) {
        this.roomType = roomType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPreview(String preview) {
        this.preview.set(preview);
    }

    void setHasUnread(boolean hasUnread) {
        this.hasUnread.set(hasUnread);
    }

    void setLastMessage(String lastMessage) {
        this.lastMessage.set(lastMessage);
    }

    void setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
    }

    void setNotificationState(SwyxChatMessage.MessageType notificationState) {
        this.notificationState.set(notificationState);
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this row.
     */
    void setMemberIds(List<String> memberIds) {
        this.memberIds = new ArrayList<>(memberIds);
    }

    void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPresence(ContactPresence presence) {
        this.presence.set(presence);
    }

    void setResolvedName(String resolvedName) {
        this.resolvedName.set(resolvedName);
    }

    @Override
    public String toString() {
        // Only the resolved name is included, which keeps the text short.
        return "ChatRoomViewModel{" +
                "resolvedChatName=" + resolvedName.get() +
                '}';
    }
}
