package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of updating a chat.
 */
public interface ChatRoomUpdateCallback {

    void onChatUpdate();

    void onChatUpdateError(GridError error);
}
