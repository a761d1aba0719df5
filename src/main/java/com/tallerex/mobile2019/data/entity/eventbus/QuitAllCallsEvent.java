/*
 * Data-free event of type QUIT_ALL_CALLS that builds a new QuitAllCallsIntent on each getIntent
 * call.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class QuitAllCallsEvent extends Event {

    public QuitAllCallsEvent() {
        super(EventType.QUIT_ALL_CALLS);
    }


    @Override
    public Intent getIntent() {
        Intent intent = new QuitAllCallsIntent();
        // addFlags ORs the flag in, but a new intent starts with no flags, so the result matches
        // the setFlags calls in the other events.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
