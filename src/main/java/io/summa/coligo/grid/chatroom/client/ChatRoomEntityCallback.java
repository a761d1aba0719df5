package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoom;

/**
 * Changes of a chat list, told to the list's subscribers.
 */
public interface ChatRoomEntityCallback {

    void onChatAdd(ChatRoom... chatRooms);

    void onChatRemove(int position, ChatRoom chatRoom);
}
