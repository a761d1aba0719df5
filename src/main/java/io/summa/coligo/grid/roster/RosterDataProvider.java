/*
 * Stored roster data: it extends DataProvider<Roster> with four bulk operations. Each operation
 * takes a whole Roster and reports its outcome as a boolean. Inserts and deletes are split into
 * group and user forms, so groups and users can be written or removed separately.
 */
package io.summa.coligo.grid.roster;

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
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.roster.clients.Roster;

/**
 * Stored data of the provider, with the operations its manager uses.
 */
public interface RosterDataProvider extends DataProvider<Roster> {

    /**
     * Works on the groups of the given Roster only; deleteUsers is its user counterpart.
     */
    boolean deleteGroups(Roster roster);

    boolean deleteUsers(Roster roster);

    /**
     * Group insert; insertUsers handles the roster's users separately.
     */
    boolean insertGroups(Roster roster);

    boolean insertUsers(Roster roster);
}
