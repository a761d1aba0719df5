/*
 * Turns the data layer's chat room insert notification into a CHAT_ROOM_CLIENT_ROOMS_INSERTED
 * event, which onInsert posts on the app event bus with sendEventSync.
 */
package com.tallerex.mobile2019.chat.callbacks;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.data.DataClientInsertCallback;

public class ChatRoomInsertCallback implements DataClientInsertCallback {

    private static final AppLog logger = AppLog.forClass(ChatRoomInsertCallback.class);

    private final EventBus eventBus;

    public ChatRoomInsertCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onInsert() {
        logger.debug("ChatRoomClient itemsInsertCallback onInsert: ");
        // The event holds only its type, so it signals that rooms arrived without saying which
        // ones.
        ChatMessageEvent event = new ChatMessageEvent(EventType.CHAT_ROOM_CLIENT_ROOMS_INSERTED);
        eventBus.sendEventSync(event);
    }
}
