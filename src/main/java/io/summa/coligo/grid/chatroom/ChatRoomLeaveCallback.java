package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of leaving a chat.
 */
public interface ChatRoomLeaveCallback {

    void onChatLeave(ChatRoom... chatRooms);

    void onChatLeaveError(GridError error);
}
