/*
 * Callbacks a listener registers to hear of chats being created, updated, added or deleted,
 * members added or removed, and the user id changing; every outcome except the user id change has
 * a matching GridError callback.
 */
package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * Chat list events of ChatManager.
 */
public interface ChatListener {

    void onChatCreate(String chatId);

    void onChatCreatedError(GridError error);

    void onChatUpdate();

    void onChatUpdateError(GridError error);

    void onChatAdd(ChatRoom... chats);

    void onChatAddError(GridError error);

    void onChatDelete(ChatRoom... chats);

    void onChatDeleteError(GridError error);

    void onChatMemberAdded();

    void onChatMemberAddedError(GridError error);

    void onChatMemberRemoved();

    void onChatMemberRemovedError(GridError error);

    void onChatUserIdUpdated(String userId);
}
