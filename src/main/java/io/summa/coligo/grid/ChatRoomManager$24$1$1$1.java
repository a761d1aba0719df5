/*
 * Runs after the manager's addFile call for the uploaded audio file; on success it sends the
 * message JSON as "chat:send" on the chat channel, and ChatRoomManager$24$1$1$1$1 handles the
 * reply.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ChatMessageMapper;

class ChatRoomManager$24$1$1$1 implements PushCallback {
    final ChatRoomManager$24$1$1 uploadCallback;
    
    ChatRoomManager$24$1$1$1(final ChatRoomManager$24$1$1 uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
    
    @Override
    public void onSuccess() {
        this.uploadCallback.linkCallback.task.manager.chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(this.uploadCallback.msg), new ChatRoomManager$24$1$1$1$1(this));
    }
    
    @Override
    public void onError(final GridError error) {
        // Failure goes to the caller callback with the error type kept; the message status is not
        // changed here.
        this.uploadCallback.linkCallback.task.callback.onError(this.uploadCallback.msg, ErrorBuilder.build(error.getErrorType(), "11300"));
    }
}
