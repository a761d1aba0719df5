/*
 * Forwards the chat data layer's delete notification to the app event bus. onDelete builds a
 * ChatMessageEvent of type CHAT_ROOM_DELETED and posts it with sendEventSync.
 */
package com.tallerex.mobile2019.chat.callbacks;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.data.DataClientDeleteCallback;

public class ChatRoomClientDeleteCallback implements DataClientDeleteCallback{

    private static final AppLog logger = AppLog.forClass(ChatRoomClientDeleteCallback.class);

    private final EventBus eventBus;

    public ChatRoomClientDeleteCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onDelete() {
        logger.debug("onUpdate");
        // The event carries only its type, with no room id or other data attached.
        ChatMessageEvent chatMessageEvent = new ChatMessageEvent(EventType.CHAT_ROOM_DELETED);
        eventBus.sendEventSync(chatMessageEvent);
    }
}
