/*
 * Per-row state for the contact chooser: the wrapped Contact plus an observable image URI,
 * presence and selection flag that the bound row layout can watch. The selection flag is public
 * and is read directly by the adapter and the view model.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.io.Serializable;

public class ChatContactItem extends ViewModel implements Serializable {

    private Contact contact;
    private ObservableField<String> imageUri = new ObservableField<>();
    private ObservableField<ContactPresence> presence = new ObservableField<>();
    public ObservableBoolean selected = new ObservableBoolean();

    ChatContactItem() {

    }

    public void setPresence(ContactPresence pres) {
        presence.set(pres);
    }

    void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    boolean matchesQuery(String query) {
        // Case-insensitive substring test on last or first name. For example, query "MI" matches
        // lastname "Smith". The contact and both names must be non-null.
        return contact.lastname.toLowerCase().contains(query.toLowerCase())
                || contact.firstname.toLowerCase().contains(query.toLowerCase());
    }

    public Contact getContact() {
        return contact;
    }

    public ObservableField<String> getImageUri() {
        return imageUri;
    }

    public ObservableField<ContactPresence> getPresence() {
        return presence;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setImageUri(String uri) {
        imageUri.set(uri);
    }
}
