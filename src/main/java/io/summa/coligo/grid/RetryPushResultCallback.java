/*
 * Handles the server's answer to the chat:send push that RetrySendPushCallback makes after a
 * retried upload. An error marks the message ERROR, and a success marks it SENT and COMPLETE.
 * Either way the single message is stored through ChatMessageProvider, and observers get
 * CHAT_MESSAGE_UPDATED with it followed by CHAT_MEDIA_UPLOADING_END.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.error.GridError;

import java.util.concurrent.CopyOnWriteArrayList;

class RetryPushResultCallback implements PushCallback {

    final RetrySendPushCallback sendCallback;

    RetryPushResultCallback(RetrySendPushCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onError(GridError error) {
        Log.e(sendCallback.uploadCallback.linkCallback.sendTask.manager.tag, "onError: " + error.toString());
        // On error only the status is set, so the message keeps whatever state it had.
        sendCallback.uploadCallback.message.setStatus(ChatMessage.Status.ERROR);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(sendCallback.uploadCallback.message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        // On both paths CHAT_MESSAGE_UPDATED goes out before CHAT_MEDIA_UPLOADING_END, so
        // observers see the new status before uploading is marked as ended.
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[]{sendCallback.uploadCallback.message});
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }

    @Override
    public void onSuccess() {
        sendCallback.uploadCallback.message.setStatus(ChatMessage.Status.SENT);
        sendCallback.uploadCallback.message.setState(ChatMessage.State.COMPLETE);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(sendCallback.uploadCallback.message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[]{sendCallback.uploadCallback.message});
        sendCallback.uploadCallback.linkCallback.sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }

}
