/*
 * Declares how roster data clients are registered and removed and how the Roster they hold is
 * read. Reads come in three forms: synchronous by client class, synchronous with no argument, and
 * asynchronous by client class through a DataProviderObtainingCallback.
 */
package io.summa.coligo.grid.roster.clients;

import android.text.TextUtils;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.roster.clients.Roster;
import io.summa.coligo.grid.roster.clients.RosterDataClient;
import io.summa.coligo.grid.roster.clients.RosterDataClientManagement;
import io.summa.coligo.grid.roster.clients.RosterDefaultClient;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import io.summa.coligo.grid.roster.*;
import io.summa.coligo.grid.roster.*;
import io.summa.coligo.grid.roster.clients.Roster;

/**
 * Data access of the RosterDataClientManagement: register data clients and read its data.
 */
public interface RosterDataClientManagement {

    /**
     * The parameter is a raw Class, so the compiler does not check what kind of class a caller
     * passes.
     */
    Roster getData(Class clientClass);

    RosterDataClient getDefaultDataClient();

    /**
     * IllegalArgumentException is unchecked, so naming it here documents the refusal without
     * forcing callers to catch it.
     */
    void register(RosterDataClient rosterDataClient) throws IllegalArgumentException;

    /**
     * Same contract as register: a client that cannot be removed is reported with the unchecked
     * IllegalArgumentException.
     */
    void unregister(RosterDataClient rosterDataClient) throws IllegalArgumentException;

    Roster getData();

    /**
     * Asynchronous counterpart of getData(Class): the roster goes to the callback instead of being
     * returned, so the caller must not expect it on return.
     */
    void getData(Class clientClass, DataProviderObtainingCallback<Roster> callback);
}
