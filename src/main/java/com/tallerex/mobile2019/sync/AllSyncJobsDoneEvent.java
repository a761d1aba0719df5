package com.tallerex.mobile2019.sync;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

/**
 * Internal event for broadcasting execution of sync all jobs
 */

public class AllSyncJobsDoneEvent extends Event {

    /**
     * Protected, so only this package or subclasses raise it; SyncManager does.
     */
    protected AllSyncJobsDoneEvent(){
        super(EventType.ALL_SYNC_JOBS_DONE);
    }

    /**
     * Has no Intent form and returns null.
     */
    @Override
    public Intent getIntent() {
        return null;
    }
}
