package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.search.Searchable;

/**
 * Search over phonebook contacts.
 */
public interface SerchablePhonebookContacts extends Searchable<PhonebookContact> {
}
