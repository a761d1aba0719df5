/*
 * Handles the HTTP result of a retried chat file upload, in the same way as FileUploadCallback but
 * tied to a RetryUploadLinkCallback. A network failure or a non-200 status marks the message
 * ERROR, stores it through ChatMessageProvider and reports an error to the task callback. A 200
 * reports success with the file service id and the file, then has the manager add the file with a
 * RetrySendPushCallback, which pushes the chat message. The kept message, data and file are read
 * by those later callbacks.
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

class RetryFileUploadCallback implements Callback {

    final ChatMessage message;
    final ChatMessageData data;
    final File newFile;
    final RetryUploadLinkCallback linkCallback;

    RetryFileUploadCallback(RetryUploadLinkCallback linkCallback,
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
        // A transport failure reports code 11313, while a non-200 status below reports 11300.
        Log.d(linkCallback.sendTask.manager.tag, "onFailure() called with: call = [" + call + "], e = [" + e.getLocalizedMessage() + "]");
        message.setStatus(ChatMessage.Status.ERROR);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        linkCallback.sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read only to be logged, and the status code alone picks the branch below.
        String body_string = response.s().string();
        Log.d(linkCallback.sendTask.manager.tag, "onResponse() called with: call = [" + call.request().k().toString() + "], response = [" + response.k0() + " : " + body_string + "]");
        // Every status reaches the task callback, and nothing is reported when it is null. On
        // 200 the file goes to the manager with a RetrySendPushCallback, which sends the chat
        // message.
        if (linkCallback.sendTask.callback != null) {
            if (response.k0() == 200) {
                linkCallback.sendTask.callback.onSuccess(message, data.getFileServiceId(), newFile);
                linkCallback.sendTask.manager.addFile(data.getFileServiceId(), new RetrySendPushCallback(this));
            } else {
                // The message is marked ERROR and stored before onError runs, in the same order as
                // in onFailure.
                message.setStatus(ChatMessage.Status.ERROR);
                CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
                messageList.add(message);
                ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
                linkCallback.sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11300"));
            }
        }
        response.s().close();
    }

}
