/*
 * Relays four chat room bus events (room updated, client rooms inserted, roster inserted and room
 * deleted) to a ChatRoomCallbacks owner. getFilter names the four types, and onEvent posts the
 * dispatch to the main looper so every callback runs on the UI thread. Only the room-updated
 * callback receives data, the event's Intent; the other three are bare signals.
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

public class ChatRoomEventHandler extends EventListener {
    private static final AppLog logger = AppLog.forClass(ChatRoomEventHandler.class);

    private final ChatRoomCallbacks roomCallbacks;

    public ChatRoomEventHandler(ChatRoomCallbacks roomCallbacks){
        this.roomCallbacks = roomCallbacks;
    }

    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.CHAT_ROOM_UPDATED);
        builder.addEvent(EventType.CHAT_ROOM_CLIENT_ROOMS_INSERTED);
        builder.addEvent(EventType.CHAT_ROOM_CLIENT_ROSTER_INSERTED);
        builder.addEvent(EventType.CHAT_ROOM_DELETED);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        logger.debug("onEventReceived: " + event);
        // An anonymous Runnable captures the event parameter, which must stay effectively final;
        // the dispatch happens later on the main thread, not during onEvent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventType type = event.swyxEvent;
                if (type == EventType.CHAT_ROOM_UPDATED){
                    roomCallbacks.onRoomUpdated(event.getIntent());
                } else if (type == EventType.CHAT_ROOM_CLIENT_ROOMS_INSERTED){
                    roomCallbacks.onRoomClientRoomsInserted();
                } else if (type == EventType.CHAT_ROOM_CLIENT_ROSTER_INSERTED){
                    roomCallbacks.onRoomRosterInserted();
                } else if (type == EventType.CHAT_ROOM_DELETED){
                    roomCallbacks.onRoomDeleted();
                    // Logged after the callback returns, so this line is skipped if onRoomDeleted
                    // throws.
                    logger.debug("CHAT_ROOM_DELETED");
                }
            }
        });
    }

    public interface ChatRoomCallbacks{
        void onRoomUpdated(Intent intent);
        void onRoomClientRoomsInserted();
        void onRoomRosterInserted();
        void onRoomDeleted();
    }
}
