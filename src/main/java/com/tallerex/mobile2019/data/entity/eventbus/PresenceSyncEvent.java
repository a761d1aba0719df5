/*
 * Event of type PRESENCE_SYNC with no payload; getIntent returns null rather than building an
 * Intent.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class PresenceSyncEvent extends Event {

    public PresenceSyncEvent() {
        super(EventType.PRESENCE_SYNC);
    }

    @Override
    public Intent getIntent() {
        return null;
    }
}
