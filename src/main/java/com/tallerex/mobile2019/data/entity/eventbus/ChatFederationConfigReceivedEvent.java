/*
 * Event of type CHAT_FEDERATION_CONFIG that carries no data and builds no Intent; getIntent
 * returns null on every call.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ChatFederationConfigReceivedEvent extends Event {

    public ChatFederationConfigReceivedEvent() {
        super(EventType.CHAT_FEDERATION_CONFIG);
    }

    @Override
    public Intent getIntent() {
        return null;
    }
}
