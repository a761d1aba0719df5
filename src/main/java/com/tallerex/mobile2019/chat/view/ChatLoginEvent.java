package com.tallerex.mobile2019.chat.view;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ChatLoginEvent extends Event {

    private Intent intent;


    public ChatLoginEvent(EventType eventType) {
        super(eventType);
    }

    /**
     * ChatConnectionListener sends CHAT_DISCONNECTED without calling this, so for those events getIntent
     * returns null.
     */
    public void setUserId(String chatUserId) {
        intent = new Intent();
        intent.putExtra("CHAT_USER_ID_TAG", chatUserId);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
