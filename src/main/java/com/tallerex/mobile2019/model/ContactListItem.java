/*
 * Row model for the contact list: contact data plus an observable presence and image, with clicks
 * forwarded to a ContactActionListener.
 */
package com.tallerex.mobile2019.model;

import androidx.databinding.ObservableField;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPrintOrderMode;

import java.io.Serializable;

public class ContactListItem implements Serializable {

    public Contact contact;
    public ObservableField<ContactPresence> presence;
    public ObservableField<String> imageUri;
	public boolean selected;
	public String name;
	public boolean favorite;
	public String sortKey;
	public String email;
	public String company;
    public ContactPrintOrderMode printOrderMode;

    /**
     * Transient, so it is null after deserialization and must be set again before a click, as
     * setQueriedContacts does.
     */
    public transient ContactActionListener listener;

    public ContactListItem() {
        presence = new ObservableField<>( ContactPresence.UNKNOWN );
        imageUri = new ObservableField<>( );
    }

    public void onClick() {
        listener.onContactClick( contact );
    }

    /**
     * Returns false, which reports the long click to the view as not consumed.
     */
    public boolean onLongClick() {
        listener.onContactLongClick( contact );
        return false;
    }

}
