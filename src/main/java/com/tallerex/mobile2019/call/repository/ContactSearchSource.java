/*
 * Contract for a contact source: a synchronous lookup by search key, plus the full list and saves
 * returned as Observables.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.util.List;

import rx.Observable;

public interface ContactSearchSource {
    Contact findContact(String searchKey);

    Observable<List<Contact>> getContacts();

    Observable<Void> saveContact(Contact contact);
}
