/*
 * Listens on the event bus for CONTACTS_MODIFIED only and answers each such event by asking its
 * DialerRefreshListener to refresh. DialerPresenter registers one of these in attach and removes
 * it in detach.
 */
package com.tallerex.mobile2019.incall;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

public class ContactsModifiedEventProcessor extends EventListener {
    private final DialerRefreshListener listener;

    public ContactsModifiedEventProcessor(DialerRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected EventFilter getFilter() {
        EventFilter.Builder filterBuilder = new EventFilter.Builder();
        filterBuilder.addEvent(EventType.CONTACTS_MODIFIED);
        return filterBuilder.build();
    }

    @Override
    protected void onEvent(Event ev) {
        // The switch has no default branch, so any other type reaching here is ignored.
        switch (ev.swyxEvent) {
            case CONTACTS_MODIFIED:
                listener.refresh();
                break;
        }
    }
}
