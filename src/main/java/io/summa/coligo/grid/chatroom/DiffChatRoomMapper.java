/*
 * Applies a chat diff operation to a chat list, returning a DiffResult of ChatRoom or throwing
 * IllegalStateException or IllegalArgumentException.
 */
package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.roster.diff.DiffResult;

/**
 * Applies a meeting_diff to a chat list.
 */
public interface DiffChatRoomMapper {

    DiffResult<ChatRoom> performChatDiffOperation(DiffChatRoomOperation op, ChatRoomList chatRoomList) throws IllegalStateException, IllegalArgumentException;
}
