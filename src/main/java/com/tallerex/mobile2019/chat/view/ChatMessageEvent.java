/*
 * Event that packs a chat message summary into an Intent for bus listeners.
 */
package com.tallerex.mobile2019.chat.view;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ChatMessageEvent extends Event {
    private Intent intent;

    public ChatMessageEvent(EventType eventType) {
        super(eventType);
    }

    /**
     * Builds a new Intent on every call, discarding earlier data. The six values go under fixed
     * string keys that readers must use, with the count stored as int, the timestamp as long and
     * the group flag as boolean.
     */
    public void setMessageData(String sender, int numberOfChatMessages, String senderId, String messages, long timestamp,  boolean isGroup){
        intent = new Intent();
        intent.putExtra("SENDER_TAG", sender);
        intent.putExtra("UNREAD_MSG_TAG", numberOfChatMessages);
        intent.putExtra("SENDER_ID_TAG", senderId);
        intent.putExtra("MESSAGES_TAG", messages);
        intent.putExtra("MESSAGES_TIMESTAMP_TAG", timestamp);
        intent.putExtra("IS_GROUP_TAG", isGroup);
    }

    /**
     * Return the intent assigned with the event.
     * @return The intent or null, if none was set
     */
    @Override
    public Intent getIntent() {
        return intent;
    }
}
