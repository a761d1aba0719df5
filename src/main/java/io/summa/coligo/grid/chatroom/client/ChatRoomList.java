package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoom;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base for chat lists. It is its own entity callback: onChatAdd and onChatRemove fan out to the
 * subscribers, then run the subclass after-hook.
 */
public abstract class ChatRoomList implements ChatRoomEntityCallback {
    /**
     * A copy-on-write set lets subscribers be added or removed while a notification loop iterates,
     * and it ignores duplicate subscribers.
     */
    private Collection<ChatRoomEntityCallback> entityCallbacks = new CopyOnWriteArraySet<ChatRoomEntityCallback>();

    /**
     * Attach a DataClient callbacks listener to chat list.
     * This for notifying DataClient on any updates in chat list.
     *
     * @param instance Instance of DataClient.
     */
    public void attachEntityCallbacks(ChatRoomDataClient instance) {
        // Replaces the whole subscriber collection with the one the client returns. Subscribers
        // added earlier to the previous collection stop being notified from this list.
        entityCallbacks = instance.getChatEntityCallbacks();
    }

    /**
     * Add a new chat to list.
     *
     * @param chatRoom Chat object to be added to list.
     * @throws java.lang.IllegalArgumentException If the argument is invalid.
     * @throws java.lang.IllegalStateException    If the list is not initialized.
     */
    public abstract void addChat(ChatRoom chatRoom)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Add new chats to list.
     *
     * @param chatRooms List of chat rooms to be added.
     * @throws IllegalArgumentException If the argument is invalid.
     * @throws IllegalStateException    If the list is not initialized.
     */
    public abstract void addChats(Collection<ChatRoom> chatRooms)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Implement a method to be executed after chats are added.
     *
     * @param chatRooms List of added/changed chats.
     */
    public abstract void afterChatAdd(ChatRoom... chatRooms);

    /**
     * Implement a method to be executed after chats are removed.
     *
     * @param chatRooms List of removed chats.
     */
    public abstract void afterChatRemove(ChatRoom... chatRooms);

    /**
     * Implement a method to be executed after chat is updated.
     *
     * @param chatRoom Updated chat.
     */
    public abstract void afterChatUpdate(ChatRoom chatRoom);

    /**
     * Get list of all chats.
     *
     * @return Collection of chats.
     */
    public abstract Collection<ChatRoom> getChatRooms();

    /**
     * Remove a chat from list.
     *
     * @param chatRoom Chat object to be removed to list.
     * @throws java.lang.IllegalArgumentException If the argument is invalid.
     * @throws java.lang.IllegalStateException    If the list is not initialized.
     */
    public abstract void removeChat(ChatRoom chatRoom)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Remove chats from list.
     *
     * @param chatRooms List of chat rooms to be removed.
     * @throws IllegalArgumentException If the argument is invalid.
     * @throws IllegalStateException    If the list is not initialized.
     */
    public abstract void removeChats(Collection<ChatRoom> chatRooms)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Subscribe to entity callback.
     *
     * @param entityCallback Instance of entity callback.
     */
    public void subscribe(ChatRoomEntityCallback entityCallback) {
        // Adds to whichever collection is current, which after attachEntityCallbacks is the
        // client's.
        this.entityCallbacks.add(entityCallback);
    }

    /**
     * Unsubscribe from entity callback.
     *
     * @param entityCallback Instance of entity callback.
     */
    public void unsubscribe(ChatRoomEntityCallback entityCallback) {
        this.entityCallbacks.remove(entityCallback);
    }

    /**
     * Update a chat in list.
     *
     * @param chatRoom Chat object to be update to list.
     * @throws IllegalArgumentException If the argument is invalid.
     * @throws IllegalStateException    If the list is not initialized.
     */
    public abstract void updateChat(ChatRoom chatRoom)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Update chats in list.
     *
     * @param chatRooms List of chat rooms to be updated.
     * @throws IllegalArgumentException If the argument is invalid.
     * @throws IllegalStateException    If the list is not initialized.
     */
    public abstract void updateChats(Collection<ChatRoom> chatRooms)
            throws IllegalArgumentException, IllegalStateException;

    @Override
    public void onChatAdd(ChatRoom... chatRooms) {
        // Subscribers are notified before the subclass hook runs, so afterChatAdd sees the state
        // listeners were told about.
        for (ChatRoomEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onChatAdd(chatRooms);
        }

        afterChatAdd(chatRooms);
    }

    /**
     * position is the index before removal, as taken by the subclasses. It is -1 when the chat was
     * not in the list, and the notification still fires.
     */
    @Override
    public void onChatRemove(int position, ChatRoom chatRoom) {
        for (ChatRoomEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onChatRemove(position, chatRoom);
        }

        afterChatRemove(chatRoom);
    }
}
