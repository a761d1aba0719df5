/*
 * Contract for registering and unregistering call log data clients and reading a CallHistory: from
 * the default client, from the client of a given class, or asynchronously through a
 * DataProviderObtainingCallback. register and unregister declare IllegalArgumentException.
 */
package io.summa.coligo.grid.callhistory;

import android.util.Log;
import io.summa.coligo.grid.callhistory.clients.CallHistory;
import io.summa.coligo.grid.callhistory.clients.CallLogDataClient;
import io.summa.coligo.grid.callhistory.clients.CallLogDefaultClient;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import io.summa.coligo.grid.callhistory.*;
import io.summa.coligo.grid.callhistory.*;
import io.summa.coligo.grid.callhistory.clients.CallHistory;

/**
 * Data access of the CallLogDataClientManagement: register data clients and read its data.
 */
public interface CallLogDataClientManagement {

    void register(CallLogDataClient client) throws IllegalArgumentException;

    void unregister(CallLogDataClient client) throws IllegalArgumentException;

    /**
     * Looks the client up by its Class, so the caller names a client type rather than passing an
     * instance.
     */
    CallHistory getData(Class clientClass);

    CallLogDataClient getDefaultDataClient();

    CallHistory getData();

    void getData(Class clientClass, DataProviderObtainingCallback<CallHistory> callback);
}
