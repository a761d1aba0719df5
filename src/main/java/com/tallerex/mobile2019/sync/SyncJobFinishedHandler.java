/*
 * Passes SYNC_JOB_FINISHED events from the event bus to a Listener; SyncManager is the Listener
 * and tracks pending jobs this way. The filter selects that one type, and onEvent checks the type
 * again before passing the typed event on.
 */
package com.tallerex.mobile2019.sync;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

/**
 * Event handler listening to internal {@link SyncJobFinishedEvent} event
 */

public class SyncJobFinishedHandler extends EventListener {

    private final Listener listener;


    public SyncJobFinishedHandler(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.SYNC_JOB_FINISHED);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {

        // The type is checked before the cast. This relies on every event with this type being a
        // SyncJobFinishedEvent; otherwise the cast throws ClassCastException.
        if(event.swyxEvent == EventType.SYNC_JOB_FINISHED){
            listener.onSyncJobFinished((SyncJobFinishedEvent)event);
        }

    }

    public interface Listener{
        void onSyncJobFinished(SyncJobFinishedEvent syncJobFinishedEvent);
    }
}
