/*
 * Pairs a chat room with its mapped members and a pinned flag, and derives the display name,
 * presence and avatar shown for it. Callers set the room and members first, then call
 * resolveNameAndPresence, which reads both. The member list itself is copied on set and on get, so
 * callers cannot change the stored list through their own reference.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.details.ChatMemberInfo;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomWrapper {

    private static final AppLog LOG = AppLog.forClass(ChatRoomWrapper.class);

    private SwyxChatRoom chatRoom;
    private List<ChatMemberInfo> members;
    private String name;
    private ContactPresence presence;
    private String avatarUrl;
    private boolean highlighted;

    public String getName() {
        return name;
    }

    /**
     * Returns the first member's contact, or null when there are no members; for non-direct rooms
     * this is simply the member mapped first.
     */
    public Contact getSingleContact() {
        if(getMembers().size() > 0){
            return getMembers().get(0).getContact();
        }else{
            return null;
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<ChatMemberInfo> getMembers() {
        return new ArrayList<>(members);
    }

    public ContactPresence getPresence() {
        return presence;
    }

    public SwyxChatRoom getChatRoom() {
        return chatRoom;
    }

    /**
     * A room counts as deleted only when its flags contain "deleted"; null or empty flags give
     * false.
     */
    public boolean isDeleted() {
        return chatRoom.getFlags() != null
                && !chatRoom.getFlags().isEmpty()
                && chatRoom.getFlags().contains("deleted");
    }

    public boolean hasFormattedDate() {
        return chatRoom.getFormattedDate() != null;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Exactly one member with a known contact gives the formatted contact name, its presence and
     * an avatar from the files directory; one member without a contact falls back to the room
     * subject; any other count uses the subject and a fixed drawable avatar. Presence is set only
     * in the first case.
     */
    public void resolveNameAndPresence() {

        LOG.debug("setChatNameAndPresence members - " + members.size() + " , ");

        if (members.size() == 1) {

            Contact contact = members.get(0).getContact();

            if (contact != null) {
                LOG.debug("setChatNameAndPresence: contact not null");
                name = ContactNameFormatter.toDisplayName(contact);
                presence = contact.getPresenceState();

                avatarUrl  = ContactImages.getImageUriFromFile(SwyxApplication.getFilesDirectory(), contact);

            } else {
                LOG.debug("setChatNameAndPresence: contact null");
                name = chatRoom.getSubject();
            }

        } else {

            name = chatRoom.getSubject();
            avatarUrl = "android.resource://com.tallerex.mobile2019/drawable/ic_avatar_3";

        }
    }

    public void setMembers(List<ChatMemberInfo> members) {
        this.members = new ArrayList<>(members);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setChatRoom(SwyxChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }
}
