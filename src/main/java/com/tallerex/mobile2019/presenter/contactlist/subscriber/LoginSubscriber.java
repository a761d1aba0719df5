/*
 * Listens on the event bus for login and logged-in-user changes and turns either one into a single
 * onLoginEvent call on the listener passed to the constructor.
 */
package com.tallerex.mobile2019.presenter.contactlist.subscriber;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

/**
 * event subscriber for login purposes
 */
public class LoginSubscriber extends EventListener {

    private final AppLog logger = AppLog.forClass(LoginSubscriber.class);
    private LoginListener listener;

    public LoginSubscriber(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Names the two event types this listener asks for, LOGIN and LOGGED_IN_USER_MODIFIED.
     */
    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder builder = new EventFilter.Builder();
        builder.addEvent(EventType.LOGIN);
        builder.addEvent(EventType.LOGGED_IN_USER_MODIFIED);

        return builder.build();
    }

    @Override
    protected void onEvent(Event event) {

        // The event is only logged; the listener is not told which of the two types arrived.
        logger.debug("LoginSubscriber - received event " + event);

        listener.onLoginEvent();
    }

    /**
     * callback interface for login events
     */
    public interface LoginListener {

        void onLoginEvent();
    }
}
