/*
 * Call list without duplicates, kept in insertion order and changed on the calling thread.
 */
package io.summa.coligo.grid.callhistory.clients;

import io.summa.coligo.grid.callhistory.CallLog;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallHistoryDefault extends CallHistory {

    private CopyOnWriteArrayList<CallLog> callLogs = new CopyOnWriteArrayList<CallLog>();

    public CallHistoryDefault() {
        //do nothing
    }

    @Override
    public void addCall(CallLog call) throws IllegalArgumentException, IllegalStateException {
        // Duplicates are judged by CallLog.equals; a call already present is neither added again
        // nor announced.
        if(!callLogs.contains(call)) {
            callLogs.add(call);
            onCallAdd(call);
        }
    }

    @Override
    public void addCalls(Collection<CallLog> callList) throws IllegalArgumentException, IllegalStateException {
        // A bulk add announces nothing per call; afterCallsAdd receives the whole input list,
        // including calls skipped as duplicates.
        for(CallLog call : callList) {
            if(!callLogs.contains(call)) {
                callLogs.add(call);
            }
        }
        afterCallsAdd(callList);
    }

    @Override
    public void afterCallsAdd(Collection<CallLog> callList) {
        //do nothing
    }

    @Override
    public void afterCallAdd(CallLog call) {
        //do nothing
    }

    @Override
    public Collection<CallLog> getCalls() {
        // Returns the live list, not a copy.
        return callLogs;
    }

    @Override
    public void afterCallRemove(CallLog call) {
        //do nothing
    }

    @Override
    public void removeCall(CallLog call) throws IllegalArgumentException, IllegalStateException {
        // Subscribers are told of the removal even when the call was not in the list.
        callLogs.remove(call);
        onCallRemove(call);
    }

    @Override
    public void removeCalls(Collection<CallLog> callList) throws IllegalArgumentException, IllegalStateException {
        for(CallLog call : callList) {
            removeCall(call);
        }
    }
}
