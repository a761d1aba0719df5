package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A meeting_diff of the chat list: added chats or chat parts, updated fields, removed paths.
 */
public class DiffChatRoomOperation extends DiffOperation<ChatDiffOperationAddValueHolder, String, List<String>> {
}
