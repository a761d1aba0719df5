/*
 * Listens on the bus for the CHAT_LOGIN_DONE and CHAT_DISCONNECTED events that
 * ChatConnectionListener sends. It replays them to a ChatLoginCallbacks owner on the main thread,
 * posting each one through a new main-looper Handler.
 */
package com.tallerex.mobile2019.chat.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.logging.AppLog;

public class ChatLoginEventHandler extends EventListener {
    private static final AppLog logger = AppLog.forClass(ChatLoginEventHandler.class);

    private final ChatLoginCallbacks callbacks;

    public ChatLoginEventHandler(ChatLoginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.CHAT_LOGIN_DONE);
        builder.addEvent(EventType.CHAT_DISCONNECTED);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        logger.debug("onEventReceived: " + event);
        new Handler(Looper.getMainLooper()).post(() -> handleEvent(event));
    }

    private void handleEvent(Event event) {
        EventType type = event.swyxEvent;
        if (type == EventType.CHAT_LOGIN_DONE) {
            // Passes the event's whole Intent; for a ChatLoginEvent the user id sits under the
            // CHAT_USER_ID_TAG extra.
            callbacks.onLoginDone(event.getIntent());
        } else if (type == EventType.CHAT_DISCONNECTED) {
            // Disconnect events carry no intent, so nothing is read from them.
            callbacks.onChatDisconnected();
        }
    }

    public interface ChatLoginCallbacks {
        void onLoginDone(Intent intent);
        void onChatDisconnected();
    }
}
