package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.ChatRoomJoinPayload;

/**
 * Outcome of joining a chat room channel.
 */
public interface ChatRoomJoinCallback {

    void onSuccess(ChatRoomJoinPayload payload);

    void onError(GridError error);
}
