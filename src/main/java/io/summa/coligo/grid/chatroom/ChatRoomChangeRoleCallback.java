package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of changing a member's role.
 */
public interface ChatRoomChangeRoleCallback {

    void onChatMemberRoleChanged();

    void onChatMemberRoleChangeError(GridError error);
}
