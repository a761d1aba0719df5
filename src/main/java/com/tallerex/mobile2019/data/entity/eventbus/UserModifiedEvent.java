/*
 * Event of type LOGGED_IN_USER_MODIFIED carrying a user ID, which getIntent puts into a
 * UserModifiedIntent.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class UserModifiedEvent extends Event {
    public final String userId;

    public UserModifiedEvent(final String userId) {
        super(EventType.LOGGED_IN_USER_MODIFIED);
        this.userId = userId;
    }

    @Override
    public Intent getIntent() {
        // The user ID is stored as the intent's contact key and can be read back with
        // UserModifiedIntent.getContactKey.
        Intent intent = new UserModifiedIntent(userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
