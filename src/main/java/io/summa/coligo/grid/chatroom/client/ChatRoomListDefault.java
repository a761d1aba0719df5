/*
 * Keeps chats in comparator order in a plain list guarded by the object's lock, and tells
 * subscribed listeners about adds and removes through the base class. Adds insert each chat at its
 * sorted position, while updates and afterChatUpdate re-sort the whole list.
 */
package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ChatRoomListDefault extends ChatRoomList {
    private ArrayList<ChatRoom> chatRooms = new ArrayList<ChatRoom>();

    /**
     * Inserts before the first held chat that compares greater, so a new chat lands after any
     * equal ones. With A, B, D held and B < C < D, the loop stops at D and C goes to index 2.
     * Breaking right after the insert stops the loop from going on over a list it has just
     * changed.
     */
    private synchronized void addChatToSortedList(ChatRoom chatRoom) {
        boolean added = false;
        for (ChatRoom item : chatRooms) {
            if (new ChatRoomComparator().compare(item, chatRoom) > 0) {
                chatRooms.add(chatRooms.indexOf(item), chatRoom);
                added = true;
                break;
            }
        }
        if (!added) {
            chatRooms.add(chatRoom);
        }
    }

    @Override
    public void afterChatAdd(ChatRoom... chatRooms) {
    }

    @Override
    public void afterChatRemove(ChatRoom... chatRooms) {
    }

    @Override
    public synchronized void afterChatUpdate(ChatRoom chatRoom) {
        Collections.sort(chatRooms, new ChatRoomComparator());
    }

    @Override
    public synchronized void addChat(ChatRoom chatRoom) {
        // Null chats and chats already held (by equals) are skipped and raise no event.
        if ((chatRoom != null) && !chatRooms.contains(chatRoom)) {
            addChatToSortedList(chatRoom);
            onChatAdd(chatRoom);
        }
    }

    @Override
    public void addChats(Collection<ChatRoom> chatRooms) {
        for (ChatRoom chatRoom : chatRooms) {
            addChat(chatRoom);
        }
    }

    @Override
    public synchronized Collection<ChatRoom> getChatRooms() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<ChatRoom>(chatRooms);
    }

    @Override
    public synchronized void removeChat(ChatRoom chatRoom) {
        // The index is read before removal so listeners get the former position. A chat not held
        // still raises onChatRemove, with index -1.
        int index = chatRooms.indexOf(chatRoom);
        chatRooms.remove(chatRoom);
        onChatRemove(index, chatRoom);
    }

    @Override
    public void removeChats(Collection<ChatRoom> chatRooms) throws
            IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            removeChat(chatRoom);
        }
    }

    @Override
    public synchronized void updateChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // Matching uses equals, so an equal new instance replaces the held one, and the re-sort
        // moves it if its new data changes the order. No listener is called.
        if (chatRoom != null && chatRooms.contains(chatRoom)) {
            int index = chatRooms.indexOf(chatRoom);
            chatRooms.set(index, chatRoom);
            Collections.sort(chatRooms, new ChatRoomComparator());
        }
    }

    @Override
    public void updateChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            updateChat(chatRoom);
        }
    }
}
