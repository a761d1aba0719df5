package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of adding members to a chat.
 */
public interface AddChatMembersCallback {

    void onChatMembersAdded();

    void onChatMembersAddedError(GridError error);
}
