/*
 * Runs after manager.addFile has registered an uploaded file. On success it pushes the message as
 * JSON on "chat:send". On failure it reports to the caller's transfer callback with "11300".
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ChatMessageMapper;

class PushFileCallback implements PushCallback {

    final UploadCallback uploadCallback;

    PushFileCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onError(GridError error) {
        // The error goes only to the transfer callback. Observers are not notified, and the
        // message status is left as it is.
        uploadCallback.uploadLinkCallback.runnable.callback.onError(uploadCallback.msg, ErrorBuilder.build(error.getErrorType(), "11300"));
    }

    @Override
    public void onSuccess() {
        uploadCallback.uploadLinkCallback.runnable.manager.chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(uploadCallback.msg), new PushFileCallback_Ack(this));
    }
}
