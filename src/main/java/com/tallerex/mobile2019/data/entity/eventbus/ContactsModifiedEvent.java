/*
 * Data-free event of type CONTACTS_MODIFIED whose getIntent builds a new ContactsModifiedIntent on
 * each call.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.ContactsModifiedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

public class ContactsModifiedEvent extends Event {


    public ContactsModifiedEvent() {
        super(EventType.CONTACTS_MODIFIED);
    }

    @Override
    public Intent getIntent() {
        // Uses the no-argument constructor, so no changed-user-ID extra is stored and
        // ContactsModifiedIntent.getChangedUserIDs returns null for this intent.
        Intent intent = new ContactsModifiedIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
