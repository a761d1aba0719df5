/*
 * Handles the server's answer to the chat:send push that SendPushCallback makes once the upload
 * has succeeded. An error sets the message status to ERROR, and a success sets it to SENT with
 * state COMPLETE. In both cases the one message is stored through ChatMessageProvider. Observers
 * then get CHAT_MESSAGE_UPDATED with it, followed by CHAT_MEDIA_UPLOADING_END, which closes the
 * CHAT_MEDIA_UPLOADING_START that UploadLinkCallback sent.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.error.GridError;

import java.util.concurrent.CopyOnWriteArrayList;

class PushResultCallback implements PushCallback {

    final SendPushCallback sendCallback;

    PushResultCallback(SendPushCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onError(GridError error) {
        Log.e(sendCallback.uploadCallback.linkCallback.sendTask.manager.tag, "onError: " + error.toString());
        // Only the status changes here and the state is left as it is, unlike onSuccess, which
        // also sets COMPLETE.
        sendCallback.uploadCallback.message.setStatus(ChatMessage.Status.ERROR);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(sendCallback.uploadCallback.message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[]{sendCallback.uploadCallback.message});
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }

    @Override
    public void onSuccess() {
        // Status and state are set before the store and the notifications, so listeners receive
        // the final values.
        sendCallback.uploadCallback.message.setStatus(ChatMessage.Status.SENT);
        sendCallback.uploadCallback.message.setState(ChatMessage.State.COMPLETE);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(sendCallback.uploadCallback.message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[]{sendCallback.uploadCallback.message});
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }

}
