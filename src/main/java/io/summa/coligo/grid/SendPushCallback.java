/*
 * Passed to the manager's addFile after a successful upload. On success it pushes the message,
 * mapped to JSON, on the room channel's chat:send event with a PushResultCallback. On error it
 * reports code 11300 to the task callback with the incoming error's type.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ChatMessageMapper;

class SendPushCallback implements PushCallback {

    final FileUploadCallback uploadCallback;

    SendPushCallback(FileUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onError(GridError error) {
        uploadCallback.linkCallback.sendTask.callback.onError(uploadCallback.message, ErrorBuilder.build(error.getErrorType(), "11300"));
    }

    @Override
    public void onSuccess() {
        uploadCallback.linkCallback.sendTask.manager.chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(uploadCallback.message), new PushResultCallback(this));
    }

}
