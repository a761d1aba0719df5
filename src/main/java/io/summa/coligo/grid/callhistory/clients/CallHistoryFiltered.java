/*
 * Call list kept sorted by CallLog's natural order, changed only by tasks on a background
 * executor, and searchable by user name or phone number through CallLogHelper. Single adds and
 * removes notify subscribers, removes with the call's old position. Bulk adds instead load the
 * whole list into the helper once and fire only afterCallsAdd. search copies the list under the
 * instance lock and, given a String, keeps the calls whose resolved name or number contains it.
 */
package io.summa.coligo.grid.callhistory.clients;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.callhistory.CallLog;
import io.summa.coligo.grid.callhistory.CallLogHelper;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.search.Searchable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CallHistoryFiltered extends CallHistory implements Searchable<CallLog> {

    private final CopyOnWriteArrayList<CallLog> callLogs = new CopyOnWriteArrayList<>();
    /**
     * Together these flags let the full helper load run at most once per instance.
     */
    private final AtomicBoolean helperInitialized = new AtomicBoolean();
    private final AtomicBoolean helperInitializing = new AtomicBoolean();
    /**
     * The public mutators only queue work here and return at once, so getCalls and search can see
     * the list before queued changes are applied.
     */
    private final Executor executor = TaskExecutor.getNewInstance(1);
    private CallLogHelper callLogHelper = CallLogHelper.getInstance();
    private final String tag = CallHistoryFiltered.class.getSimpleName();

    public CallHistoryFiltered() {
        //do nothing
    }

    /**
     * The helper is given the live list; a RuntimeException from setData is logged, and the helper
     * is still marked initialized, so the load is not retried.
     */
    private synchronized void initializeHelper() {
        Log.v(tag, "initializeHelper:");
        if (helperInitialized.get()) {
            Log.v(tag, "Helper is ready");
        } else if (helperInitializing.get()) {
            return;
        } else {
            helperInitializing.set(true);
            try {
                Log.d(tag, "Helper initialization started");
                callLogHelper.setData(callLogs);
            } catch (RuntimeException e) {
                Log.e(tag, e.getMessage(), e);
            }
            helperInitialized.set(true);
            helperInitializing.set(false);
            Log.d(tag, "Helper initialization done");
        }
    }

    @Override
    public synchronized void addCall(final CallLog call) throws IllegalArgumentException, IllegalStateException {
        Log.v(tag, "Add call: " + call);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The call is inserted at its sorted position to keep callLogs in natural order.
                insertSorted(call);
                // A single add passes just this call to the helper and does not trigger
                // initializeHelper.
                CallLogHelper.getInstance().addDataCallHistoryContact(call);
                onCallAdd(call);
            }
        };
        executor.execute(task);
    }

    @Override
    public synchronized void addCalls(final Collection<CallLog> callsList) throws IllegalArgumentException, IllegalStateException {
        Log.v(tag, "Add calls: " + callsList.size());
        // A one-element batch takes the addCall path, which notifies subscribers and updates the
        // helper, instead of the batch path.
        if (callsList.size() == 1) {
            addCall((CallLog) callsList.toArray()[0]);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    for (CallLog log : callsList) {
                        insertSorted(log);
                    }
                    initializeHelper();
                    afterCallsAdd(callsList);
                }
            };
            executor.execute(task);
        }
    }


    /**
     * binarySearch needs callLogs already sorted, which holds while every insert comes through
     * here. A miss returns -(insertionPoint)-1, so -index-1 recovers the slot: for [a, c] and b
     * the search returns -2 and b goes in at 1. A hit at i inserts the new call at i, so equal
     * calls are kept.
     */
    private void insertSorted(CallLog call) {
        int index = Collections.binarySearch(callLogs, call);
        callLogs.add(index < 0 ? -index - 1 : index, call);
    }

    @Override
    public void afterCallAdd(CallLog call) {
        Log.v(tag, "afterCallAdd(): " + call);
    }

    @Override
    public void afterCallRemove(CallLog call) {
        Log.v(tag, "afterCallRemove(): " + call);
    }

    @Override
    public void afterCallsAdd(Collection<CallLog> callList) {
        Log.v(tag, "afterCallsAdd(): " + callList.size());
    }

    @Override
    public Collection<CallLog> getCalls() {
        return callLogs;
    }

    @Override
    public synchronized void removeCall(final CallLog call) throws IllegalArgumentException, IllegalStateException {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The position is read before removal so subscribers learn where the call was; it
                // is -1 for an absent call, and subscribers are still notified.
                int position = callLogs.indexOf(call);
                callLogs.remove(call);
                onCallRemove(call, position);
            }
        };
        executor.execute(task);
    }

    @Override
    public synchronized void removeCalls(final Collection<CallLog> callLogs) throws IllegalArgumentException, IllegalStateException {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Here callLogs is the parameter, not the field. Each removeCall queues its own
                // task, so these removals run only after this task ends.
                for (CallLog callLog : callLogs) {
                    removeCall(callLog);
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public synchronized Collection<CallLog> search(Object... arguments) throws IllegalStateException, IllegalArgumentException {
        Collection<CallLog> logs = null;
        // With no arguments the whole list is copied in its stored sorted order.
        if (arguments == null || arguments.length <= 0) {
            logs = new LinkedList<>(this.callLogs);
        } else if (arguments.length > 1) {
            throw new IllegalArgumentException("Only 1 argument acceptable");
        } else if (!(arguments[0] instanceof String)) {
            throw new IllegalArgumentException("Only String type argument acceptable");
        } else {

            logs = new ArrayList<>();
            for (CallLog callLog : callLogs) {
                if (validate(callLog, arguments)) {
                    logs.add(callLog);
                }
            }
            ArrayList<CallLog> calls = new ArrayList<>(logs);
            Collections.sort(calls);
            logs = calls;
        }
        return logs;
    }

    @Override
    public boolean validate(CallLog data, Object... arguments) {
        // The query is lowercased and trimmed, so " AB " matches any name or number containing
        // "ab" in any case, and a blank query matches every call with a non-empty name or number.
        // Without a helper both fields stay empty and nothing matches.
        String query = ((String) arguments[0]).toLowerCase().trim();
        String userName = "";
        String phoneNumber = "";
        if (callLogHelper != null) {
            userName = callLogHelper.resolveUserName(data);
            phoneNumber = callLogHelper.resolvePhoneNumber(data);
        }
        return (!TextUtils.isEmpty(userName) && userName.toLowerCase().contains(query)) || (!TextUtils.isEmpty(phoneNumber) && phoneNumber.toLowerCase().contains(query));
    }
}
