package com.tallerex.mobile2019.event;

import android.content.Intent;

/**
 * The Class Event should be extended, new events can be implemented if needed.
 */
public abstract class Event {
    /**
     * The swyx event.
     */
    public final EventType swyxEvent;

    /**
     * Instantiates a new event.
     *
     * @param swyxEvent the swyx-event
     */
    protected Event(EventType swyxEvent) {
        // The bus uses this type as a map key, so it must not be null when the event is sent.
        this.swyxEvent = swyxEvent;
    }

    /**
     * Returns a intent.
     *
     * @return the intent can be null
     */
    public abstract Intent getIntent();

    /**
     * Shows only the type, not the intent, so log lines stay short.
     */
    @Override
    public String toString() {
        return "Event{" +
                "swyxEvent=" + swyxEvent +
                '}';
    }
}
