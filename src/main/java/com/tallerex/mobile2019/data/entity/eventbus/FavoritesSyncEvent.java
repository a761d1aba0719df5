/*
 * Event of type FAVORITES_SYNC holding a snapshot of contacts. The list is copied on the way in
 * and on the way out, so neither the caller's list nor a returned list can change the stored one.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.FavoritesModifiedIntent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

import java.util.ArrayList;
import java.util.List;

public class FavoritesSyncEvent extends Event {

    private List<Contact> contacts;

    public FavoritesSyncEvent(List<Contact> contacts) {
        super(EventType.FAVORITES_SYNC);
        // A null list throws NullPointerException from the ArrayList copy constructor.
        this.contacts = new ArrayList<>(contacts);
    }


    public List<Contact> getContacts() {
        return new ArrayList<>(contacts);
    }

    @Override
    public Intent getIntent() {
        // The intent carries no contact data; only its action signals the change.
        Intent intent = new FavoritesModifiedIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
