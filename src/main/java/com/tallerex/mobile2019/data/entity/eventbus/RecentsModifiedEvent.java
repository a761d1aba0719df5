/*
 * Event of type RECENTS_SYNC that keeps a ValueList of missed recent calls and passes it to a
 * RecentsModifiedIntent, from which RecentsModifiedIntent.getChanges reads the list's size.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.data.entity.intents.RecentsModifiedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class RecentsModifiedEvent extends Event {

    /**
     * Held by reference, so whatever the list contains when getIntent runs is what goes into the
     * intent extra.
     */
    private final ValueList missedRecentCalls;

    public RecentsModifiedEvent(ValueList missedRecentCalls) {
        super(EventType.RECENTS_SYNC);
        this.missedRecentCalls = missedRecentCalls;
    }

    @Override
    public Intent getIntent() {
        Intent intent = new RecentsModifiedIntent(missedRecentCalls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
