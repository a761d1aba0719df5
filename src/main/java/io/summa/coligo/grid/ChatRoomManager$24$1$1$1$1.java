/*
 * Handles the result of pushing the finished audio message on the chat channel, the last step of
 * the chain started by ChatRoomManager$24. Either way the message is re-synced to
 * ChatMessageProvider, and observers get CHAT_MESSAGE_UPDATED followed by
 * CHAT_MEDIA_UPLOADING_END. So an upload that reaches this push always ends with that notice.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.error.GridError;

import java.util.concurrent.CopyOnWriteArrayList;

class ChatRoomManager$24$1$1$1$1 implements PushCallback {
    /**
     * Followed through uploadCallback and linkCallback to reach both the message and the manager.
     */
    final ChatRoomManager$24$1$1$1 pushCallback;
    
    ChatRoomManager$24$1$1$1$1(final ChatRoomManager$24$1$1$1 pushCallback) {
        this.pushCallback = pushCallback;
    }
    
    @Override
    public void onSuccess() {
        // Both SENT status and COMPLETE state are set before the sync, so the stored copy already
        // shows them.
        this.pushCallback.uploadCallback.msg.setStatus(ChatMessage.Status.SENT);
        this.pushCallback.uploadCallback.msg.setState(ChatMessage.State.COMPLETE);
        final CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<ChatMessage>();
        list.add(this.pushCallback.uploadCallback.msg);
        ChatMessageProvider.INSTANCE.syncChatMessages(list);
        this.pushCallback.uploadCallback.linkCallback.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[] { this.pushCallback.uploadCallback.msg });
        this.pushCallback.uploadCallback.linkCallback.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }
    
    @Override
    public void onError(final GridError error) {
        Log.e(this.pushCallback.uploadCallback.linkCallback.task.manager.tag, "onError: " + error.toString());
        // Only the status changes on failure; the state is left as it was.
        this.pushCallback.uploadCallback.msg.setStatus(ChatMessage.Status.ERROR);
        final CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<ChatMessage>();
        list.add(this.pushCallback.uploadCallback.msg);
        ChatMessageProvider.INSTANCE.syncChatMessages(list);
        this.pushCallback.uploadCallback.linkCallback.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_UPDATED, new Object[] { this.pushCallback.uploadCallback.msg });
        this.pushCallback.uploadCallback.linkCallback.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_END, new Object[0]);
    }
}
