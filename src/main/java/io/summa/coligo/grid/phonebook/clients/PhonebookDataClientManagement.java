/*
 * Declares how phonebook data clients are registered and unregistered, which client is the
 * default, and how phonebook data is read, either returned directly or handed to a callback. Reads
 * come in forms with no argument, with a class argument, or with a class and a callback.
 */
package io.summa.coligo.grid.phonebook.clients;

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
import io.summa.coligo.grid.phonebook.clients.Phonebook;

/**
 * Data access of the PhonebookDataClientManagement: register data clients and read its data.
 */
public interface PhonebookDataClientManagement {

    Phonebook getData(Class<?> clientClass);

    PhonebookDataClient getDefaultDataClient();

    /**
     * Declared to throw IllegalArgumentException; the conditions for rejecting a client are left
     * to the implementation.
     */
    void register(PhonebookDataClient client) throws IllegalArgumentException;

    /**
     * Declares IllegalArgumentException in the same way as register.
     */
    void unregister(PhonebookDataClient client) throws IllegalArgumentException;

    Phonebook getData();

    /**
     * Asynchronous form of getData(Class): it returns nothing and hands the Phonebook to the given
     * DataProviderObtainingCallback instead.
     */
    void getData(Class<?> entityClass,DataProviderObtainingCallback<Phonebook> callback);
}
