/*
 * Listens for event-bus events and forwards the contacts-modified and presence-sync kinds to a
 * PresenceCallback, one method per event type. The filter built in getFilter decides which events
 * are delivered to onEvent, and onEvent maps each type to its callback method.
 */
package com.tallerex.mobile2019.presence.sync;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

public class PresenceEventHandler extends EventListener {

    private final PresenceCallback presenceCallback;

    public PresenceEventHandler(final PresenceCallback presenceCallback) {
        this.presenceCallback = presenceCallback;
    }

    @Override
    protected EventFilter getFilter() {
        // Only the two types added here are routed to onEvent, so a new type needs an entry both
        // here and in the switch below.
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.CONTACTS_MODIFIED);
        builder.addEvent(EventType.PRESENCE_SYNC);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        switch (event.swyxEvent) {
            case CONTACTS_MODIFIED:
                presenceCallback.onContactsModified();
                break;
            case PRESENCE_SYNC:
                presenceCallback.onPresenceSync();
                break;
            // Other types are ignored rather than reported.
            default:
                break;
        }
    }

}
