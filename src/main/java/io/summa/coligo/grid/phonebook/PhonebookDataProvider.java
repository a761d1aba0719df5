/*
 * Extends DataProvider over Phonebook with bulk storage for the contacts or the groups held in a
 * given Phonebook. Each operation takes a whole Phonebook and reports success as a boolean.
 */
package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.clients.PhonebookDataClient;
import io.summa.coligo.grid.phonebook.clients.PhonebookDataClientManagement;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefaultClient;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import io.summa.coligo.grid.phonebook.*;
import io.summa.coligo.grid.phonebook.*;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.phonebook.clients.Phonebook;

/**
 * Stored data of the provider, with the operations its manager uses.
 */
public interface PhonebookDataProvider extends DataProvider<Phonebook> {

    /**
     * Contacts and groups are inserted and deleted by separate calls, so changing both takes two
     * calls.
     */
    boolean deleteContacts(Phonebook contactsPhonebook);

    boolean deleteGroups(Phonebook groupsPhonebook);

    boolean insertContacts(Phonebook contactsPhonebook);

    boolean insertGroups(Phonebook groupsPhonebook);
}
