/*
 * Relays updated chat rooms from the data layer to the app event bus, posting one
 * CHAT_ROOM_UPDATED event per model. Each event carries the display name, unread count, chat id,
 * last message text, the current time and a group flag.
 */
package com.tallerex.mobile2019.chat.callbacks;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.data.DataClientItemsUpdateCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;

public class ChatRoomItemsUpdateCallback implements DataClientItemsUpdateCallback {

    private static final AppLog logger = AppLog.forClass(ChatRoomItemsUpdateCallback.class);

    private final EventBus eventBus;

    public ChatRoomItemsUpdateCallback(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onUpdate(Collection<? extends PersistableModel> models) {
        for (PersistableModel persistableModel : models) {
            // Every model in the collection is cast to ChatRoom, so any other type throws
            // ClassCastException and stops the loop.
            ChatRoom chatRoom = (ChatRoom)persistableModel;
            logger.debug("name: "+ chatRoom.getResolvedChatName());
            ChatMessageEvent event = new ChatMessageEvent(EventType.CHAT_ROOM_UPDATED);

            String name = chatRoom.getResolvedChatName();
            // A room without a resolved name is reported as New Message.
            if (name == null) {
                name = "New Message";
            }
            // The time is taken now, not from the room, and the last flag is true for any room
            // that is not a direct chat.
            event.setMessageData(name, chatRoom.getUnreadMessageCount(), chatRoom.getChatId(), chatRoom.getLastMessageText(), System.currentTimeMillis(), !chatRoom.isDirectChat());
            eventBus.sendEventSync(event);
        }


    }
}
