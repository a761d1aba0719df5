/*
 * Stores chats in insertion order and answers text searches over them. A query matches a chat by
 * its name, by the display name of any member found in the roster, or by its last message text,
 * all compared as lower-case substrings. search returns the matches sorted by the chat comparator.
 * Stored order changes only when sort is called, and updates replace chats in place without
 * raising any event.
 */
package io.summa.coligo.grid.chatroom.client;

import android.text.TextUtils;

import io.summa.coligo.grid.chatroom.ChatMember;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomComparator;
import io.summa.coligo.grid.chatroom.SearchableChatRooms;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.Roster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomListFiltered extends ChatRoomList implements SearchableChatRooms {
    private final ArrayList<ChatRoom> chatRooms = new ArrayList<ChatRoom>();

    /**
     * Expects chatName already lower-cased and trimmed by validate. Each member is looked up in a
     * copy of the roster's users through indexOf, using a probe that carries only the member's ID,
     * so the match depends on how RosterUser equals compares. Without a roster, nothing matches
     * here.
     */
    private boolean isContainingMemberList(ChatRoom chatRoom, String chatName) {
        Roster roster = RosterProvider.INSTANCE.get();

        if (roster == null) {
            return false;
        }
        List<RosterUser> userList = new ArrayList<RosterUser>(roster.getUsers());
        for (ChatMember chatMember: chatRoom.getMembers()) {
            RosterUser rosterUser = new RosterUser();
            rosterUser.setFieldValue(RosterUser.ID, chatMember.getId());
            if (userList.indexOf(rosterUser) != -1) {
                rosterUser = userList.get(userList.indexOf(rosterUser));
                if (rosterUser != null && !TextUtils.isEmpty(rosterUser.getFieldValue(RosterUser.DISPLAY_NAME))
                        && rosterUser.getFieldValue(RosterUser.DISPLAY_NAME).toLowerCase().contains(chatName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void afterChatAdd(ChatRoom... chatRooms) {
    }

    @Override
    public void afterChatRemove(ChatRoom... chatRooms) {
    }

    @Override
    public void afterChatUpdate(ChatRoom chatRoom) {
    }

    @Override
    public synchronized void addChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // Chats already in the list are skipped; ArrayList.add always returns true, so nulls are
        // stored and onChatAdd fires for every new chat.
        if (!chatRooms.contains(chatRoom) && chatRooms.add(chatRoom)) {
            onChatAdd(chatRoom);
        }
    }

    @Override
    public void addChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            addChat(chatRoom);
        }
    }

    @Override
    public synchronized Collection<ChatRoom> getChatRooms() {
        return new ArrayList<ChatRoom>(chatRooms);
    }

    @Override
    public synchronized void removeChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // The index is read before removal so listeners get the former position. A chat not held
        // still raises onChatRemove, with index -1.
        int index = chatRooms.indexOf(chatRoom);
        chatRooms.remove(chatRoom);
        onChatRemove(index, chatRoom);
    }

    @Override
    public void removeChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            removeChat(chatRoom);
        }
    }

    @Override
    public synchronized Collection<ChatRoom> search(Object... args) throws
            IllegalStateException, IllegalArgumentException {

        // Null or empty args return every chat as a LinkedList in stored order, unsorted. More
        // than one argument, or one that is not a String (null included), throws
        // IllegalArgumentException. For search("ann"), a chat named Annual, one with a member
        // named Joanne, or one whose last message reads Planning is returned.
        if ((args != null) && (args.length > 0)) {
            if (args.length > 1) {
                throw new IllegalArgumentException("Only 1 argument acceptable");
            }

            if (args[0] instanceof String) {


                ArrayList<ChatRoom> searchResults = new ArrayList<ChatRoom>();
                for (ChatRoom chatRoom : chatRooms) {
                    if (validate(chatRoom, args)) {
                        searchResults.add(chatRoom);
                    }
                }

                Collections.sort(searchResults, new ChatRoomComparator());
                return searchResults;
            } else {
                throw new IllegalArgumentException("Only String type argument acceptable");
            }
        } else {
            return new LinkedList<ChatRoom>(chatRooms);
        }
    }

    /**
     * Add and update leave the stored order alone, so this is the only call that puts the list in
     * comparator order. ChatRoomListFilteredClient calls it when items are updated.
     */
    public synchronized void sort() {
        Collections.sort(chatRooms, new ChatRoomComparator());
    }

    @Override
    public synchronized void updateChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // Matching uses equals, so an equal new instance replaces the held one at the same index.
        // No re-sort and no listener call follow.
        if (chatRoom != null && chatRooms.contains(chatRoom)) {
            int index = chatRooms.indexOf(chatRoom);
            chatRooms.set(index, chatRoom);
        }
    }

    @Override
    public void updateChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            updateChat(chatRoom);
        }
    }

    @Override
    public boolean validate(ChatRoom chatRoom, Object... args) {
        // Checks run in order and stop at the first hit, so the roster is consulted only when the
        // chat name does not match. args[0] must be a String, which search checks before calling.
        String chatName = ((String) args[0]).toLowerCase().trim();

        if ((!TextUtils.isEmpty(chatRoom.getFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME)) &&
                chatRoom.getFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME).toLowerCase().contains(chatName))
                || isContainingMemberList(chatRoom, chatName)
                || (!TextUtils.isEmpty(chatRoom.getFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT)) &&
                chatRoom.getFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT).toLowerCase().contains(chatName))) {
            return true;
        } else {
            return false;
        }
    }
}
