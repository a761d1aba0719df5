/*
 * Bridges the Grid data client's update hook to the app event bus. Each onUpdate call builds an
 * event and passes it to sendEventSync. Apart from the bus given to the constructor, nothing is
 * kept between calls.
 */
package com.tallerex.mobile2019.chat.callbacks;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.data.DataClientUpdateCallback;

/**
 * Reports a whole-client update as a bare CHAT_ROOM_UPDATED event, unlike the per-room events that
 * carry data.
 */
public class ChatRoomClientUpdateCallback implements DataClientUpdateCallback {

    private static final AppLog logger = AppLog.forClass(ChatRoomClientUpdateCallback.class);

    private final EventBus eventBus;

    public ChatRoomClientUpdateCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onUpdate() {
        logger.debug("clientUpdateCallback onUpdate: ");
        // A new event is created on every call, and it carries only its type.
        ChatMessageEvent event = new ChatMessageEvent(EventType.CHAT_ROOM_UPDATED);
        eventBus.sendEventSync(event);
    }
}
