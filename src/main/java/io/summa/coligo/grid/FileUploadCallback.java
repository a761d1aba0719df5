/*
 * Handles the HTTP result of a chat file upload that an UploadLinkCallback started. A network
 * failure or a non-200 status marks the message ERROR, stores it through ChatMessageProvider and
 * reports an error to the task callback. A 200 reports success with the file service id and the
 * uploaded file, then has the manager add the file so that a SendPushCallback can push the chat
 * message. The message, its data and the file are kept for those later callbacks, which reach the
 * task and manager through linkCallback.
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

class FileUploadCallback implements Callback {

    final ChatMessage message;
    final ChatMessageData data;
    final File newFile;
    final UploadLinkCallback linkCallback;

    FileUploadCallback(UploadLinkCallback linkCallback,
                       ChatMessage message,
                       ChatMessageData data,
                       File newFile) {
        this.linkCallback = linkCallback;
        this.message = message;
        this.data = data;
        this.newFile = newFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure has no status code, and it reports code 11313. A non-200 status in
        // onResponse reports 11300 instead.
        Log.d(linkCallback.sendTask.manager.tag, "onFailure() called with: call = [" + call + "], e = [" + e.getLocalizedMessage() + "]");
        message.setStatus(ChatMessage.Status.ERROR);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        linkCallback.sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // Reading the body consumes it. It is only logged, and the status code alone picks the
        // branch below.
        String bodyString = body != null ? body.string() : "";
        Log.d(linkCallback.sendTask.manager.tag, "onResponse() called with: call = [" + call.request().url().toString() + "], response = [" + response.code() + " : " + bodyString + "]");
        // Every status reaches the task callback, and nothing is reported when it is null. On
        // 200 the file goes to the manager with a SendPushCallback, which sends the chat message.
        // Any other code marks the message ERROR and stores it before "11300" is reported.
        if (linkCallback.sendTask.callback != null) {
            if (response.code() == 200) {
                linkCallback.sendTask.callback.onSuccess(message, data.getFileServiceId(), newFile);
                linkCallback.sendTask.manager.addFile(data.getFileServiceId(), new SendPushCallback(this));
            } else {
                message.setStatus(ChatMessage.Status.ERROR);
                CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
                messageList.add(message);
                ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
                linkCallback.sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11300"));
            }
        }
        response.body().close();
    }

}
