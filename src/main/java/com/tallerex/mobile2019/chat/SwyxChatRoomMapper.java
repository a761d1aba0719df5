/*
 * Converts Grid chat data into the app's chat models. mapChatRooms turns each ChatRoom into a
 * SwyxChatRoom. It maps the room type, the last-message details and the role, builds the member
 * lists with participants looked up in a ChatRosterTracker, and takes the subject from the chat
 * name or from member names. Rooms that end up with no members are left out. resolveMemberNames
 * refreshes the participants of an existing room, and mapRosterUsers builds ChatParticipant
 * objects from roster users.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room.ChatRosterTracker;
import com.tallerex.mobile2019.chat.room2.SwyxChatMember;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.ChatParticipant;
import com.tallerex.mobile2019.chat.room2.ChatRole;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.chatroom.ChatMember;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.roster.RosterUser;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwyxChatRoomMapper {
    private final AppLog logger = AppLog.forClass( SwyxChatRoomMapper.class);

    /**
     * A non-empty title wins. Otherwise one member gives that member's display name, or "" if no
     * participant was found. Several members give their sorted names joined, so Zoe, Anna and Ben
     * give "Anna, Ben & Zoe". No members give "".
     */
    private String resolveRoomName(String roomTitle, List<SwyxChatMember> members){
        String prepareRoomTitle;
        if (roomTitle != null && !roomTitle.isEmpty()){
            prepareRoomTitle = roomTitle;
        } else {
            ArrayList<String> friendlyNames = collectNames(members);
            Collections.sort(friendlyNames);
            // The test counts members, not collected names, so a lone member with empty first and
            // last names still gets a display name.
            if (members.size() == 1) {
                SwyxChatMember member = members.get(0);
                prepareRoomTitle = member.getParticipant() != null ? member.getParticipant().getDisplayName() : "";
            } else {
                prepareRoomTitle = joinNames(friendlyNames);
            }
        }

        return prepareRoomTitle;
    }

    /**
     * chatType must be non-null. Any value other than the direct and public constants maps to
     * PRIVATE.
     */
    private SwyxChatRoom.RoomType mapChatType(String chatType) {
        if (chatType.equals(ChatRoom.CHAT_TYPE_DIRECT)) {
            return SwyxChatRoom.RoomType.DIRECT;
        } else if (chatType.equals(ChatRoom.CHAT_TYPE_PUBLIC)) {
            return SwyxChatRoom.RoomType.PUBLIC;
        }

        return SwyxChatRoom.RoomType.PRIVATE;
    }

    //Joins the names as "a, b & c"
    private String joinNames(ArrayList<String> friendlyNames) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i< friendlyNames.size(); i++) {
            sb.append(friendlyNames.get(i));
            // For three names: i=0 appends ", ", i=1 appends " & ", and i=2 appends nothing. For
            // two names only " & " is added, and for one name no separator.
            if (i == friendlyNames.size() - 2) {
                sb.append(" & ");
            } else if (i < friendlyNames.size() - 2) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    private ArrayList<String> collectNames(List<SwyxChatMember> members){
        ArrayList<String> friendlyNames = new ArrayList<>();
        for (SwyxChatMember member : members){
            if (member.getParticipant() != null) {
                // The first name is preferred and the last name is the fallback. A member with
                // both empty adds no name. Both getters must return non-null.
                if (!member.getParticipant().getFirstName().isEmpty()) {
                    friendlyNames.add(member.getParticipant().getFirstName());
                } else if (!member.getParticipant().getLastName().isEmpty()){
                    friendlyNames.add(member.getParticipant().getLastName());
                }
            }
        }

        return friendlyNames;
    }

    private List<SwyxChatMember> mapActiveMembers(ChatRoom chatRoom, ChatRosterTracker chatMemberParser) {
        List<ChatMember> roomMembers = chatRoom.getActiveMembers(true);
        List<SwyxChatMember> chatMembers = new ArrayList<>();
        for (ChatMember member : roomMembers){
            ChatRole role = mapRole(member.getRole());

            SwyxChatMember chatMember = new SwyxChatMember(member.getId(), member.getStatus(), role);
            chatMember.setParticipant(chatMemberParser.findContactById(member.getId()));

            chatMembers.add(chatMember);
        }

        return chatMembers;
    }
    private List<SwyxChatMember> mapMembers(ChatRoom chatRoom, ChatRosterTracker chatMemberParser) {
        List<ChatMember> roomMembers = new ArrayList<>();
        try {
            // If getMembers throws, the stack trace is printed and the room keeps an empty member
            // list, so mapChatRooms drops it.
            roomMembers = chatRoom.getMembers(true);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        List<SwyxChatMember> chatMembers = new ArrayList<>();
        for (ChatMember member : roomMembers){
            ChatRole role = mapRole(member.getRole());

            SwyxChatMember chatMember = new SwyxChatMember(member.getId(), member.getStatus(), role);
            chatMember.setParticipant(chatMemberParser.findContactById(member.getId()));

            chatMembers.add(chatMember);
        }

        return chatMembers;
    }

    private ChatRole mapRole(String role) {
        // Any role other than "admin", including null, maps to the member role.
        if ("admin".equals(role)){
            return ChatRole.CHAT_ADMIN_ROLE;
        }

        return ChatRole.CHAT_MEMBER_ROLE;
    }

    private SwyxChatRoom mapChatRoom( ChatRoom chatRoom, ChatRosterTracker chatMemberParser) {
        SwyxChatRoom swyxRoom =  new SwyxChatRoom();
        
        swyxRoom.setId(chatRoom.getChatId());
        // The chat name is stored here and passed again to resolveRoomName at the end.
        swyxRoom.setReserved(chatRoom.getChatName());

        swyxRoom.setPlaceholder(chatRoom.getAvatarLink());
        swyxRoom.setRoomType(mapChatType(chatRoom.getChatType()));

        String lastMessageType = chatRoom.getLastMessageType();
        // The checks run in order (text, image, file, video) with contains, and the first match
        // wins. A null or unmatched type leaves the last-message type unset.
        if (lastMessageType!=null && lastMessageType.contains("text")){
            swyxRoom.setLastMessageType(SwyxChatMessage.MessageType.MESSAGE);
        } else if (lastMessageType!=null && lastMessageType.contains("image")){
            swyxRoom.setLastMessageType(SwyxChatMessage.MessageType.IMAGE);
        } else if (lastMessageType!=null && lastMessageType.contains("file")){
            swyxRoom.setLastMessageType(SwyxChatMessage.MessageType.FILE);
        } else if (lastMessageType!=null && lastMessageType.contains("video")){
            swyxRoom.setLastMessageType(SwyxChatMessage.MessageType.VIDEO);
        }

        swyxRoom.setLastMessageText(chatRoom.getLastMessageText());
        swyxRoom.setMessageDate(chatRoom.getLastMessageCreatedAt());
        swyxRoom.setUnreadCount(chatRoom.getUnreadMessageCount());
        swyxRoom.setRole(mapRole(chatRoom.getRole()));
        swyxRoom.setFlags(chatRoom.getLastMessageFlags());

        swyxRoom.setMembers(mapMembers(chatRoom, chatMemberParser));
        // The admins field receives the active-member list built by mapActiveMembers.
        swyxRoom.setAdmins(mapActiveMembers(chatRoom, chatMemberParser));

        // Must follow setMembers, because the subject is built from swyxRoom.getMembers().
        swyxRoom.setSubject(resolveRoomName(chatRoom.getChatName(), swyxRoom.getMembers()));

        return swyxRoom;
    }

    /**
     * Updates the given SwyxChatMember objects in place. The returned list holds those same
     * instances.
     */
    public List<SwyxChatMember> resolveMemberNames(SwyxChatRoom roomItem, ChatRosterTracker chatDataManager) {
        List<SwyxChatMember> members = roomItem.getMembers();
        List<SwyxChatMember> updatedMembers = new ArrayList<>();
        for (SwyxChatMember member : members) {
            // Each member's participant is overwritten with whatever the tracker lookup returns
            // for its id.
            member.setParticipant(chatDataManager.findContactById(member.getId()));
            updatedMembers.add(member);
        }
        return updatedMembers;
    }

    public  List<SwyxChatRoom> mapChatRooms(List<ChatRoom> chatRooms, ChatRosterTracker chatDataManager) {
        List<SwyxChatRoom> swyxChatRooms = new ArrayList<>();
        for (ChatRoom room: chatRooms) {
            SwyxChatRoom swyxRoom = mapChatRoom(room, chatDataManager);
            // A room with zero members is logged and skipped, so the result can be shorter than
            // the input.
            if (swyxRoom.getMembers().size() != 0) {
                swyxChatRooms.add(swyxRoom);
            }
            else{
                this.logger.error("mapFromChatRoomToSwyxRoom: chat member size = 0");
            }
        }
        return swyxChatRooms;
    }


    public List<ChatParticipant> mapRosterUsers(List<RosterUser> rosterUsers) {
        ArrayList<ChatParticipant> contacts = new ArrayList<>();
        for (RosterUser user : rosterUsers){
            ChatParticipant contact = new ChatParticipant();
            // The display name is handed to parseFullName, which fills the contact's name fields.
            contact.parseFullName(user.getFieldValue(RosterUser.DISPLAY_NAME));
            contact.setUserId(user.getFieldValue(RosterUser.ID));
            contact.setAvatar(user.getFieldValue(RosterUser.AVATAR));
            contacts.add(contact);
        }

        return contacts;
    }
}
