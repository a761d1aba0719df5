/*
 * Subscribes to two bus event types, CHAT_FEDERATION_CONFIG and CHAT_ID_RETRIEVED, and relays each
 * to a ChatIdCallbacks owner on the Android main thread. onEvent does no work beyond logging: it
 * posts handleEvent to the main looper, and handleEvent then picks the callback by event type.
 */
package com.tallerex.mobile2019.chat.view;

import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.logging.AppLog;

public class ChatIdEventHandler extends EventListener {
    private static final AppLog logger = AppLog.forClass(ChatIdEventHandler.class);

    private final ChatIdCallbacks callbacks;

    public ChatIdEventHandler(ChatIdCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.CHAT_FEDERATION_CONFIG);

        builder.addEvent(EventType.CHAT_ID_RETRIEVED);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        logger.debug("onEventReceived: " + event);
        // A fresh Handler on the main looper per event, so callbacks run on the UI thread whatever
        // thread sent the event, in posting order.
        new Handler(Looper.getMainLooper()).post(() -> handleEvent(event));
    }

    private void handleEvent(Event event) {
        EventType type = event.swyxEvent;
        if (type == EventType.CHAT_FEDERATION_CONFIG){
            callbacks.onFederationConfig();
        } else if (type == EventType.CHAT_ID_RETRIEVED){
            // Reads the id under the same key that ChatIdRetrievedEvent.setUserId writes.
            String chatUserId = event.getIntent().getStringExtra("CHAT_USER_ID_TAG");
            callbacks.onChatIdRetrieved(chatUserId);
        }
    }

    public interface ChatIdCallbacks {
        void onFederationConfig();
        void onChatIdRetrieved(String chatId);
    }
}
