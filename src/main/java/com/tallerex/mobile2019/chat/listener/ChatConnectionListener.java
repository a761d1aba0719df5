/*
 * Bridges the grid library's connection and auth notifications to two consumers: a
 * ConnectionCallbacks owner, told directly of connect and disconnect, and the app EventBus. The
 * bus receives a ChatLoginEvent of type CHAT_LOGIN_DONE carrying the chat user id, or
 * CHAT_DISCONNECTED with no payload, and ChatLoginEventHandler listens for those two types.
 */
package com.tallerex.mobile2019.chat.listener;

import com.tallerex.mobile2019.chat.view.ChatLoginEvent;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.error.GridError;

public class ChatConnectionListener extends ChatListenerAdapter implements AuthListener {
    private static final AppLog logger = AppLog.forClass(ChatConnectionListener.class);

    private final ConnectionCallbacks connectionCallbacks;
    private final EventBus eventBus;

    public ChatConnectionListener(ConnectionCallbacks connectionCallbacks, EventBus eventBus) {
        this.connectionCallbacks = connectionCallbacks;
        this.eventBus = eventBus;
    }

    @Override
    public void onChatUserIdUpdated(String chatUserId) {
        // The adapter's own handling runs before the id is published on the bus.
        super.onChatUserIdUpdated(chatUserId);
        logger.debug("onChatUserIdUpdated: " + chatUserId);
        ChatLoginEvent event = new ChatLoginEvent(EventType.CHAT_LOGIN_DONE);
        event.setUserId(chatUserId);
        eventBus.sendEventSync(event);
    }

    @Override
    public void onConnected() {
        logger.debug("onConnected");
        connectionCallbacks.onConnected();
    }

    @Override
    public void onConnecting() {
        logger.debug("onConnecting");
    }

    @Override
    public void onDisconnected() {
        logger.debug("onDisconnected");
        // The direct callback runs before the bus event is sent, so the owner hears of the
        // disconnect ahead of any bus listener.
        connectionCallbacks.onDisconnected();
        postDisconnectedEvent();
    }

    private void postDisconnectedEvent() {
        ChatLoginEvent event = new ChatLoginEvent(EventType.CHAT_DISCONNECTED);
        eventBus.sendEventSync(event);
    }

    @Override
    public void onError(GridError gridError) {
        // Errors are only logged; neither the callbacks nor the bus hear of them.
        logger.debug("onError: " + gridError);
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onDisconnected();
    }
}
