/*
 * Marks a finished sync job on the event bus, carrying only its type; getIntent returns null, so
 * it has no Intent form.
 */
package com.tallerex.mobile2019.sync;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

/**
 * Internal event to track sync job completion
 */

public class SyncJobFinishedEvent extends Event {

    public SyncJobFinishedEvent(String source){
        super(EventType.SYNC_JOB_FINISHED);
    }

    @Override
    public Intent getIntent() {
        return null;
    }
}
