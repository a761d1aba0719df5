package com.tallerex.mobile2019.chat.view;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

/**
 * Nothing in this class assigns the intent, so getIntent returns null for every instance.
 */
public class ChatStateEvent extends Event {
    private Intent intent;

    public ChatStateEvent(EventType eventType) {
        super(eventType);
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
