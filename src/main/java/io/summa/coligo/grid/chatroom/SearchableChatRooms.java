package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.search.Searchable;

/**
 * Search over chats.
 */
public interface SearchableChatRooms extends Searchable<ChatRoom> {
}
