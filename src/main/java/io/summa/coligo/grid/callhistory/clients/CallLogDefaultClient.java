/*
 * Persists call logs in DataManager.FILESYSTEM under CallLog.CALL_LOG_DB_NAME and keeps a cached
 * CallHistoryDefault built from them. The callback variants hand their work to mExecutor and
 * report from there. The boolean variants run on the caller's thread, and the lazy loader, boolean
 * insert and boolean delete are synchronized on this client. A successful delete drops the cache.
 * The next obtain or insert rebuilds it from the store, while get returns the cache as is and may
 * return null.
 */
package io.summa.coligo.grid.callhistory.clients;

import io.summa.coligo.grid.callhistory.CallLog;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class CallLogDefaultClient extends CallLogDataClient {

    /**
     * Volatile so a null written by a delete on the executor thread is seen by get and by the
     * update tasks.
     */
    private volatile CallHistory callHistory;
    private Executor mExecutor = TaskExecutor.getNewInstance(1);

    private synchronized CallHistory getCallHistoryLazy() {
        // Reloads both when nothing is cached and when the cached history is empty, so a history
        // with zero calls re-reads the store on every obtain.
        if (this.callHistory == null || this.callHistory.getCalls().isEmpty()) {
            List<CallLog> calls = new LinkedList<CallLog>();
            Collection<GridEntityDTO> callDtos = DataManager.FILESYSTEM.select(CallLog.CALL_LOG_DB_NAME);
            for (GridEntityDTO callDto : callDtos) {
                CallLog call = new CallLog();
                call.populateWithData(callDto);
                calls.add(call);
            }
            this.callHistory = new CallHistoryDefault();
            this.callHistory.addCalls(calls);
            // Links the loaded entities back to this client, whose entity-callback set is exposed
            // through getCallLogEntityCallbacks.
            this.callHistory.attachEntityCallbacks(this);
        }
        return this.callHistory;
    }

    @Override
    protected void deleteImpl(final CallHistory data, final DataProviderCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<CallLog> calls = new LinkedList<CallLog>();
                // Null data removes the whole call-log store and drops the cache.
                if (data == null) {
                    DataManager.FILESYSTEM.nuke(CallLog.CALL_LOG_DB_NAME);
                    callHistory = null;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                calls.addAll(data.getCalls());
                // Success requires the store to report one deleted row per call. For example, 3
                // calls with 2 deleted reports an error and keeps the cache. An empty history
                // deletes 0 of 0, succeeds and still clears the cache.
                if (DataManager.FILESYSTEM.delete(calls) == calls.size()) {
                    callHistory = null;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("Couldn't delete data.");
                }
            }
        });
    }

    @Override
    public CallHistory get() {
        return callHistory;
    }

    @Override
    protected void insertImpl(final CallHistory data, final DataProviderCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Delegates to the synchronized boolean insertImpl, so the async and direct paths
                // share one lock and one success rule.
                if (insertImpl(data)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("Failed to insert data.");
                }
            }
        });
    }

    @Override
    public void obtain(final DataProviderObtainingCallback<CallHistory> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CallHistory calls = getCallHistoryLazy();
                if (callback != null) {
                    callback.onSuccess(calls);
                }
            }
        });
    }

    @Override
    protected void updateImpl(final DataProviderCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the volatile field once so the null check and the later getCalls use the
                // same object even if a delete clears the field meanwhile.
                CallHistory history = callHistory;
                if (history == null) {
                    if (callback != null) {
                        callback.onError("Failed to update data.");
                    }
                    return;
                }
                Collection<CallLog> calls = history.getCalls();
                if (DataManager.FILESYSTEM.update(calls) == calls.size()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("Failed to update data.");
                }
            }
        });
    }

    @Override
    protected synchronized boolean deleteImpl(CallHistory data) {
        List<CallLog> calls = new LinkedList<CallLog>();
        if (data == null) {
            DataManager.FILESYSTEM.nuke(CallLog.CALL_LOG_DB_NAME);
            callHistory = null;
            return true;
        }
        calls.addAll(data.getCalls());
        if (DataManager.FILESYSTEM.delete(calls) == calls.size()) {
            callHistory = null;
            return true;
        }
        return false;
    }

    @Override
    protected synchronized boolean insertImpl(CallHistory data) {
        Collection<CallLog> calls = data.getCalls();
        // The cache is loaded before the rows are written, so the lazy load cannot already contain
        // the new calls and addCalls appends them once. If only some rows are written, the cache
        // is left without them and false is returned.
        CallHistory history = getCallHistoryLazy();
        if (DataManager.FILESYSTEM.insert(calls) == calls.size()) {
            history.addCalls(calls);
            return true;
        }
        return false;
    }

    @Override
    public CallHistory obtain() {
        return getCallHistoryLazy();
    }

    @Override
    protected boolean updateImpl() {
        Collection<CallLog> calls = callHistory.getCalls();
        return DataManager.FILESYSTEM.update(calls) == calls.size();
    }

    /**
     * Always true, which makes the base noDiff notify insert subscribers on every call.
     */
    @Override
    protected boolean noDiffImpl() {
        return true;
    }
}
