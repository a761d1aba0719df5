/*
 * Forwards the ALL_SYNC_JOBS_DONE event to a Listener callback. getFilter subscribes the handler
 * to that one event type only. onEvent calls onAllJobsDone without looking at the event, so the
 * Listener gets no details about the event.
 */
package com.tallerex.mobile2019.sync;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

/**
 * Event handler for listening to the execution of the sync all jobs
 */

public class AllSyncJobsDoneHandler extends EventListener {


    private final Listener listener;

    public AllSyncJobsDoneHandler(Listener listener) {
        this.listener = listener;
    }


    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.ALL_SYNC_JOBS_DONE);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        listener.onAllJobsDone();
    }

    public interface Listener {
        void onAllJobsDone();
    }
}
