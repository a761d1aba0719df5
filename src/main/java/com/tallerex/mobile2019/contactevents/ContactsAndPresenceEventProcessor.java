/*
 * Bridges the event bus to a ContactEventListener. getFilter declares the four event types this
 * processor accepts, and onEvent maps each accepted type to the matching listener method.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

public class ContactsAndPresenceEventProcessor extends EventListener {
    private final ContactEventListener listener;

    public ContactsAndPresenceEventProcessor(ContactEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected EventFilter getFilter() {
        // The four types added here match the four cases handled in onEvent, so a new event kind
        // needs an entry in both places.
        EventFilter.Builder filterBuilder = new EventFilter.Builder();
        filterBuilder.addEvent(EventType.CONTACTS_MODIFIED);
        filterBuilder.addEvent(EventType.LOGGED_IN_USER_MODIFIED);
        filterBuilder.addEvent(EventType.PRESENCE_SYNC);
        filterBuilder.addEvent(EventType.QUIT_ALL_CALLS);
        return filterBuilder.build();
    }

    @Override
    protected void onEvent(Event event) {
        // The switch has no default branch, so any event type without a case here is silently
        // ignored.
        switch (event.swyxEvent) {
            case CONTACTS_MODIFIED:
                listener.onContactsModified();
                break;

            case LOGGED_IN_USER_MODIFIED:
                listener.onLoggedInUserModified();
                break;

            case QUIT_ALL_CALLS:
                listener.onQuitAllCalls();
                break;

            case PRESENCE_SYNC:
                listener.onPresenceSync();
                break;
        }
    }
}
