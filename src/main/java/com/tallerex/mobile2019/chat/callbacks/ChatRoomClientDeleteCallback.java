package com.tallerex.mobile2019.chat.callbacks;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.Log2;

import io.summa.coligo.grid.data.DataClientDeleteCallback;

/**
 * Turns the grid's delete notification into a CHAT_ROOM_DELETED event on the app bus. The event
 * does not say which room was deleted.
 */
public class ChatRoomClientDeleteCallback implements DataClientDeleteCallback{

    private static final Log2 logger = Log2.forClass(ChatRoomClientDeleteCallback.class);

    private final EventBus eventBus;

    public ChatRoomClientDeleteCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onDelete() {
        logger.debug("onUpdate");
        ChatMessageEvent chatMessageEvent = new ChatMessageEvent(EventType.CHAT_ROOM_DELETED);
        eventBus.sendEventSync(chatMessageEvent);
    }
}
