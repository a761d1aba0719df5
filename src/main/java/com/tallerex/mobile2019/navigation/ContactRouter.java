/*
 * Contract for opening a contact's details in a given mode; ContactNavigator implements it with
 * activity launches.
 */
package com.tallerex.mobile2019.navigation;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsMode;

public interface ContactRouter {
    void navigate(Contact contact, ContactDetailsMode contactSelectionMode);
}
