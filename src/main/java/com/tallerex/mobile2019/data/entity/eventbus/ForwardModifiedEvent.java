/*
 * Event of type FORWARD_PREFERENCES_MODIFIED that records a modBy string and passes it on through
 * a FwdModifiedIntent, from which FwdModifiedIntent.getModBy reads it back.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.FwdModifiedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ForwardModifiedEvent extends Event {

    /**
     * These values equal FwdModifiedIntent's constants of the same names, so either set of
     * constants gives the same modBy string.
     */
    public static final String EXTRA_MODIFIED_BY_SERVER_TO_CLIENT = "Server2Client";
    public static final String EXTRA_MODIFIED_BY_CLIENT_TO_SERVER = "Client2Server";

    public final String modBy;

    public ForwardModifiedEvent(String modBy) {
        super(EventType.FORWARD_PREFERENCES_MODIFIED);
        this.modBy = modBy;
    }

    @Override
    public Intent getIntent() {
        Intent intent = new FwdModifiedIntent(modBy);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
