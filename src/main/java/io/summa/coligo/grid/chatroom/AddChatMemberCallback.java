package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of adding one member to a chat.
 */
public interface AddChatMemberCallback {

    void onChatMemberAdded();

    void onChatMemberAddedError(GridError error);
}
