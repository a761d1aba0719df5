/*
 * Receives the HTTP outcome of sending the stored audio copy to the drive link. A transport
 * failure marks the message ERROR, re-syncs it and reports to the caller callback. The 200 case
 * reports success with the service id and stored file, then registers the file with the manager,
 * which continues in ChatRoomManager$24$1$1$1. Any other value, while a callback is set, is
 * handled like a failure with code "11300".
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

class ChatRoomManager$24$1$1 implements Callback {
    final ChatRoomManager$24$1 linkCallback;
    final ChatMessage msg;
    final ChatMessageData data;
    final File newFile;
    
    ChatRoomManager$24$1$1(final ChatRoomManager$24$1 linkCallback, final ChatMessage msg, final ChatMessageData data, final File newFile) {
        this.linkCallback = linkCallback;
        this.msg = msg;
        this.data = data;
        this.newFile = newFile;
    }
    
    @Override
    public void onFailure(final Call call, final IOException e) {
        // A transport failure uses code "11313", the same code as the copy and configuration
        // failures before the request.
        Log.d(this.linkCallback.task.manager.tag, "onFailure() called with: call = [" + call + "], e = [" + e.getLocalizedMessage() + "]");
        this.msg.setStatus(ChatMessage.Status.ERROR);
        final CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<ChatMessage>();
        list.add(this.msg);
        ChatMessageProvider.INSTANCE.syncChatMessages(list);
        this.linkCallback.task.callback.onError(this.msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
    }
    
    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body is read before the branch so it can be logged, even when no callback is set.
        final String body = response.s().string();
        Log.d(this.linkCallback.task.manager.tag, "onResponse() called with: call = [" + call.request().k().toString() + "], response = [" + response.k0() + " : " + body + "]");
        // With no caller callback, nothing is reported or registered and the message is left as it
        // was.
        if (this.linkCallback.task.callback != null) {
            if (response.k0() == 200) {
                this.linkCallback.task.callback.onSuccess(this.msg, this.data.getFileServiceId(), this.newFile);
                // The caller hears of success before the file is registered, and so before the
                // chat push has happened.
                this.linkCallback.task.manager.addFile(this.data.getFileServiceId(), new ChatRoomManager$24$1$1$1(this));
            }
            else {
                this.msg.setStatus(ChatMessage.Status.ERROR);
                final CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<ChatMessage>();
                list.add(this.msg);
                ChatMessageProvider.INSTANCE.syncChatMessages(list);
                this.linkCallback.task.callback.onError(this.msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11300"));
            }
        }
        response.s().close();
    }
}
