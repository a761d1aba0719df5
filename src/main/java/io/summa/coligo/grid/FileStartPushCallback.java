/*
 * Handles the reply to the "file:start" push, the last step of opening a chat after a join.
 * Success marks the chat started and opened, tells observers the meeting id and asks for history.
 * Failure closes the chat and reports CHAT_ERROR with "11500". The manager is reached through
 * startCallback.joinCallback.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;

class FileStartPushCallback implements PushCallback {

    final StartPushCallback startCallback;

    FileStartPushCallback(StartPushCallback startCallback) {
        this.startCallback = startCallback;
    }

    @Override
    public void onError(GridError error) {
        Log.v(startCallback.joinCallback.manager.tag, "Command FILE:START [ FAILURE ]");
        Log.e(startCallback.joinCallback.manager.tag, "onError: " + error.toString());
        startCallback.joinCallback.manager.closeChat(startCallback.joinCallback.chatId);
        startCallback.joinCallback.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(error.getErrorType(), "11500"));
    }

    @Override
    public void onSuccess() {
        Log.v(startCallback.joinCallback.manager.tag, "Command FILE:START [ OK ]");
        // This flag must be set before SendFileRunnable will send any file.
        startCallback.joinCallback.manager.isChatStarted = true;
        startCallback.joinCallback.manager.setChatConnectionState(ChatRoomManager.ChatRoomEvent.CHAT_OPENED);
        startCallback.joinCallback.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_OPENED, startCallback.payload.getMeetingId());
        // History is requested only once the chat has been marked started and opened.
        startCallback.joinCallback.manager.getChatHistory();
    }
}
