package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of deleting a chat.
 */
public interface ChatRoomDeleteCallback {

    void onChatDelete(ChatRoom... chatRooms);

    void onChatDeleteError(GridError error);
}
