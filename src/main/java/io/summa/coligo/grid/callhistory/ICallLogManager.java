/*
 * Contract for the call log manager. It takes call log data clients and CallLogListener
 * subscribers, and each has an add method paired with a remove method that undoes it.
 */
package io.summa.coligo.grid.callhistory;

import android.util.Log;
import io.summa.coligo.grid.callhistory.CallLog;
import io.summa.coligo.grid.callhistory.CallLogListener;
import io.summa.coligo.grid.callhistory.CallLogMapper;
import io.summa.coligo.grid.callhistory.CallLogProvider;
import io.summa.coligo.grid.callhistory.ICallLogManager;
import io.summa.coligo.grid.callhistory.clients.CallHistory;
import io.summa.coligo.grid.callhistory.clients.CallHistoryDefault;
import io.summa.coligo.grid.callhistory.clients.CallLogDataClient;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import io.summa.coligo.grid.*;

/** Contract of CallLogManager, taken from the methods it implements. */
public interface ICallLogManager {

    /**
     * Takes the same CallLogDataClient type that CallLogDataClientManagement registers;
     * unregisterClient takes it back out.
     */
    void registerClient(CallLogDataClient client);

    void unregisterClient(CallLogDataClient client);

    /**
     * Subscribed listeners receive CallLogListener events until they are passed to unsubscribe.
     */
    void subscribe(CallLogListener listener);

    void unsubscribe(CallLogListener listener);
}
