/*
 * OkHttp callback for the multipart file upload. On a transport failure the message is marked
 * ERROR, synced into ChatMessageProvider and reported with "11313". On a response the body is read
 * for logging. If a transfer callback is set, a k0() of 200 reports success and then calls
 * manager.addFile with a PushFileCallback, which goes on to send the message. Any other value is
 * reported with "11300". The response body is closed at the end.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class UploadCallback implements Callback {

    final UploadLinkCallback uploadLinkCallback;
    final ChatMessage msg;
    final ChatMessageData data;
    final File newFile;

    UploadCallback(UploadLinkCallback uploadLinkCallback, ChatMessage msg, ChatMessageData data, File newFile) {
        this.uploadLinkCallback = uploadLinkCallback;
        this.msg = msg;
        this.data = data;
        this.newFile = newFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(uploadLinkCallback.runnable.manager.tag, "onFailure() called with: call = [" + call + "], e = [" + e.getLocalizedMessage() + "]");
        msg.setStatus(ChatMessage.Status.ERROR);
        // syncChatMessages takes a list, so the single message is wrapped in a one-element list.
        CopyOnWriteArrayList<ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
        chatMessages.add(msg);
        ChatMessageProvider.INSTANCE.syncChatMessages(chatMessages);
        uploadLinkCallback.runnable.callback.onError(msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // The whole body is read into a string before the status check, so it is logged whatever
        // the outcome.
        String responseBody = response.s().string();

        Log.d(uploadLinkCallback.runnable.manager.tag, "onResponse() called with: call = [" + call.request().k().toString() + "], response = [" + response.k0() + " : " + responseBody + "]");

        // If the transfer callback is null, neither branch runs. addFile is not called, the
        // message is never pushed on "chat:send" and its status is not updated.
        if (uploadLinkCallback.runnable.callback != null) {
            if (response.k0() == 200) {
                // The caller hears of success before addFile and the "chat:send" push. A failure
                // there arrives later through PushFileCallback.
                uploadLinkCallback.runnable.callback.onSuccess(msg, data.getFileServiceId(), newFile);
                uploadLinkCallback.runnable.manager.addFile(data.getFileServiceId(), new PushFileCallback(this));
            } else {
                // Any other code marks the message ERROR and syncs it before "11300" is reported.
                msg.setStatus(ChatMessage.Status.ERROR);
                CopyOnWriteArrayList<ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
                chatMessages.add(msg);
                ChatMessageProvider.INSTANCE.syncChatMessages(chatMessages);
                uploadLinkCallback.runnable.callback.onError(msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11300"));
            }
        }

        // The body is fetched again and closed once the callback handling has finished.
        ResponseBody body = response.s();
        if (body != null) {
            body.close();
        }
    }
}
