/*
 * Bus event carrying a chat user id inside an Intent extra, read back by ChatIdEventHandler.
 */
package com.tallerex.mobile2019.chat.view;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ChatIdRetrievedEvent extends Event {

    private Intent intent;


    public ChatIdRetrievedEvent(EventType eventType) {
        super(eventType);
    }

    /**
     * Each call replaces the intent; before the first call getIntent returns null.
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
