/*
 * Handles the reply to manager.startChat, the second step of opening a chat. On success it pushes
 * "file:start" and hands itself to FileStartPushCallback, which reads joinCallback and the join
 * payload from it. On error it closes the chat and reports CHAT_ERROR with "11500", just as the
 * other steps do.
 */
package io.summa.coligo.grid;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.ChatRoomJoinPayload;

class StartPushCallback implements PushCallback {

    final JoinCallback joinCallback;
    final ChatRoomJoinPayload payload;

    StartPushCallback(JoinCallback joinCallback, ChatRoomJoinPayload payload) {
        this.joinCallback = joinCallback;
        this.payload = payload;
    }

    @Override
    public void onError(GridError error) {
        Log.e(joinCallback.manager.tag, "onError: " + error.toString());
        joinCallback.manager.closeChat(joinCallback.chatId);
        joinCallback.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(error.getErrorType(), "11500"));
    }

    @Override
    public void onSuccess() {
        Log.v(joinCallback.manager.tag, "Command FILE:START [ START ]");
        // The "file:start" body is an empty JSON object built by a new ObjectMapper.
        joinCallback.manager.chatRoomChannel.push("file:start", new ObjectMapper().createObjectNode(), new FileStartPushCallback(this));
    }
}
