package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of removing a member from a chat.
 */
public interface RemoveChatMemberCallback {

    void onChatMemberRemoved();

    void onChatMemberRemovedError(GridError error);
}
