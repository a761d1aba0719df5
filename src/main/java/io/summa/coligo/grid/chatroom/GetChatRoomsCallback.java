package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of fetching all chats.
 */
public interface GetChatRoomsCallback {

    void onGetChats(boolean success);

    void onGetChatsError(GridError error);
}
