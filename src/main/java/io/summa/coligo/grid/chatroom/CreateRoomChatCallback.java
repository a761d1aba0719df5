package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of creating a chat; success gives the new chat id.
 */
public interface CreateRoomChatCallback {

    void onChatCreate(String groupId);

    void onChatCreatedError(GridError error);
}
