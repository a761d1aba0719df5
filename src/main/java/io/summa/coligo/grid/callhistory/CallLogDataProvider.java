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
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.callhistory.clients.CallHistory;

/**
 * Stored data of the provider, with the operations its manager uses.
 */
public interface CallLogDataProvider extends DataProvider<CallHistory> {


}
