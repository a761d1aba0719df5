/*
 * Holds search results in an in-memory CallHistoryFiltered that is filled by insert and trimmed by
 * delete, with nothing written to storage. The filtered history is created by get or insert, never
 * by obtain. Callback variants complete at once on the caller's thread. The boolean hooks all
 * return false, so the base class's boolean insert, delete, update and noDiff never notify
 * subscribers.
 */
package io.summa.coligo.grid.callhistory.clients;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;

/**
 * A CallLogSearchClient is a client that is used in conjunction with searches on the call logs
 */
public class CallLogSearchClient extends CallLogDataClient {

    private CallHistoryFiltered callHistoryFiltered;

    @Override
    protected void deleteImpl(CallHistory data, DataProviderCallback callback) {
        // With null data, or before any history exists, nothing is removed, yet success is still
        // reported and the base class notifies delete subscribers.
        if (callHistoryFiltered != null && data != null) {
            callHistoryFiltered.removeCalls(data.getCalls());
        }
        callback.onSuccess();
    }

    @Override
    public CallHistory get() {
        if (callHistoryFiltered == null) {
            callHistoryFiltered = new CallHistoryFiltered();
        }
        return callHistoryFiltered;
    }

    @Override
    protected void insertImpl(CallHistory data, DataProviderCallback callback) {
        if (callHistoryFiltered == null) {
            callHistoryFiltered = new CallHistoryFiltered();
        }
        // Attached again on every insert, before the new calls are added.
        callHistoryFiltered.attachEntityCallbacks(this);
        callHistoryFiltered.addCalls(data.getCalls());
        callback.onSuccess();
    }

    @Override
    public void obtain(DataProviderObtainingCallback<CallHistory> callback) {
        // Reports an error instead of creating the history, unlike get.
        if (callHistoryFiltered != null) {
            callback.onSuccess(callHistoryFiltered);
        } else {
            callback.onError("No callHistory room initialized.");
        }
    }

    @Override
    public CallHistory obtain() {
        // Returns null until get or insert has created the filtered history.
        return callHistoryFiltered;
    }

    @Override
    protected boolean insertImpl(CallHistory data) {
        if (callHistoryFiltered == null) {
            callHistoryFiltered = new CallHistoryFiltered();
        }
        callHistoryFiltered.attachEntityCallbacks(this);
        // The calls are still added even though false is returned, so the boolean insert changes
        // the history without notifying insert subscribers.
        callHistoryFiltered.addCalls(data.getCalls());
        return false;
    }

    @Override
    protected boolean deleteImpl(CallHistory data) {
        return false;
    }

    /**
     * Does nothing and invokes no callback, so the base update(callback) notifies neither
     * subscribers nor the caller.
     */
    @Override
    protected void updateImpl(DataProviderCallback callback) {

    }

    @Override
    protected boolean noDiffImpl() {
        return false;
    }

    @Override
    protected boolean updateImpl() {
        return false;
    }
}
