/*
 * Data-free event of type CONNECTION_MODIFIED whose getIntent builds a fresh
 * ConnectionModifiedIntent on each call.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.ConnectionModifiedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ConnectionModifiedEvent extends Event {


    public ConnectionModifiedEvent() {
        super(EventType.CONNECTION_MODIFIED);
    }

    @Override
    public Intent getIntent() {
        Intent intent = new ConnectionModifiedIntent();
        // setFlags replaces the whole flag set, so the intent carries exactly
        // FLAG_ACTIVITY_NEW_TASK and nothing else.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
