/*
 * Handles the join result, the first step of opening a chat. A payload whose meeting id matches
 * chatId leads on to startChat. A StartPushCallback carries this object, so later steps reach the
 * manager and chatId through it. Any error, or a payload for a different meeting, closes the
 * requested chat and reports CHAT_ERROR with "11500".
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.chatroom.ChatRoomJoinCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.ChatRoomJoinPayload;

class JoinCallback implements ChatRoomJoinCallback {

    final ChatRoomManager manager;
    final String chatId;

    JoinCallback(ChatRoomManager manager, String chatId) {
        this.manager = manager;
        this.chatId = chatId;
    }

    @Override
    public void onError(GridError error) {
        Log.e(manager.tag, "onError: " + error.toString());
        manager.closeChat(chatId);
        manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(error.getErrorType(), "11500"));
    }

    @Override
    public void onSuccess(ChatRoomJoinPayload payload) {
        Log.v(manager.tag, "Command JOIN [ OK ]: " + payload.getMeetingId());
        // A payload for another meeting is reported as CLIENT_ERROR, not with a server error type.
        if (payload.getMeetingId().equals(chatId)) {
            // The payload is passed along so that FileStartPushCallback can report its meeting id.
            manager.startChat(new StartPushCallback(this, payload));
        } else {
            manager.closeChat(chatId);
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11500"));
        }
    }
}
