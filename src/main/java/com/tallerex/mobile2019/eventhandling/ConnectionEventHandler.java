/*
 * Listens for connection, logged-in-user and forward-preference events and turns each into the
 * matching ConnectionCallbacks call. getFilter declares the three event types this listener wants,
 * and onEvent dispatches on event.swyxEvent. The callbacks object is fixed at construction and
 * shared by every dispatched event.
 */
package com.tallerex.mobile2019.eventhandling;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.logging.AppLog;

public class ConnectionEventHandler extends EventListener {

    private final ConnectionCallbacks callbacks;
    private AppLog log = AppLog.forClass(ConnectionEventHandler.class);

    public ConnectionEventHandler(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected EventFilter getFilter() {
        // The filter holds exactly the three types that onEvent handles by name, so a new type
        // must be added both here and in the switch.
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.CONNECTION_MODIFIED);
        builder.addEvent(EventType.LOGGED_IN_USER_MODIFIED);
        builder.addEvent(EventType.FORWARD_PREFERENCES_MODIFIED);
        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {
        log.debug("onEventReceived: " + event.swyxEvent);
        // The switch reads event.swyxEvent, the same field that is logged above.
        switch (event.swyxEvent) {
            case LOGGED_IN_USER_MODIFIED:
                callbacks.onLoggedInUserModified();
                break;
            case CONNECTION_MODIFIED:
                callbacks.onConnectionModified();
                break;
            case FORWARD_PREFERENCES_MODIFIED:
                callbacks.onForwardPreferencesModified();
                break;
            // Any other event type is ignored without a callback.
            default:
                break;
        }
    }
}
