/*
 * Keeps chats in comparator order and gates listener events on a ready flag, which starts false.
 * While the list is not ready, adds are stored silently, removals are applied but logged, and
 * updates are skipped and logged. Marking the list ready does not replay earlier silent adds.
 * Updates replace chats in place without re-sorting; sort restores the order.
 */
package io.summa.coligo.grid.chatroom.client;

import android.util.Log;

import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatRoomListGrouped extends ChatRoomList {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<ChatRoom> chatRooms = new ArrayList<ChatRoom>();
    /**
     * Atomic, so isReady and setReady work without taking the list's lock.
     */
    private final AtomicBoolean ready = new AtomicBoolean();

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

        // Same ordered insertion as ChatRoomListDefault, but with no null check. Chats already in
        // the list are skipped, so no duplicate entry or onChatAdd is produced.
        if (chatRooms.contains(chatRoom)) {
            return;
        }
        boolean added = false;
        for (ChatRoom item : chatRooms) {
            if (new ChatRoomComparator()
                    .compare(item, chatRoom) > 0) {
                chatRooms.add(chatRooms.indexOf(item), chatRoom);
                added = true;
                break;
            }
        }

        //if no greater item found
        if (!added) {
            chatRooms.add(chatRoom);
        }

        if (ready.get()) {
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

    public boolean isReady() {
        return ready.get();
    }

    @Override
    public synchronized void removeChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // The index is read before removal so listeners get the former position. A chat not held
        // makes remove return false, so it raises no event and logs nothing.
        int index = chatRooms.indexOf(chatRoom);

        boolean removed = chatRooms.remove(chatRoom);
        if (removed) {
            if (ready.get()) {
                onChatRemove(index, chatRoom);
            } else {
                Log.w(TAG, "Remove chat failed, not ready.");
            }
        }
    }

    @Override
    public void removeChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            removeChat(chatRoom);
        }
    }

    public void setReady(boolean value) {
        ready.set(value);
    }

    /**
     * Called by the grouped client before it passes updated items on, since updateChat keeps
     * positions even when new data changes the comparator order.
     */
    public synchronized void sort() {
        Collections.sort(chatRooms, new ChatRoomComparator());
    }

    @Override
    public synchronized void updateChat(ChatRoom chatRoom) throws IllegalArgumentException, IllegalStateException {
        // Unlike adds and removes, an update while not ready leaves the old instance in place.
        // Matching uses equals, so an equal new instance replaces the held one at its index
        // without moving it, and no listener is called.
        if (chatRooms.contains(chatRoom)) {
            if (ready.get()) {
                int index = chatRooms.indexOf(chatRoom);

                chatRooms.set(index, chatRoom);

            } else {
                Log.w(TAG, "Update chat failed, not ready.");
            }
        } else {
            Log.w(TAG, "Chat room not found.");
        }
    }

    @Override
    public void updateChats(Collection<ChatRoom> chatRooms) throws IllegalArgumentException, IllegalStateException {
        for (ChatRoom chatRoom : chatRooms) {
            updateChat(chatRoom);
        }
    }
}
