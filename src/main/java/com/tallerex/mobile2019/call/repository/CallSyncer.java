/*
 * Reconciles a CallList with the calls the native SIP layer reports for a single event. sync
 * builds an id-keyed map of the current calls, then runs the native calls through refreshCalls.
 * refreshCalls sends disconnected calls to addNewCall and all others to refreshCall, after which
 * sync drops local ids the native list no longer holds. refreshCalls resets callIdsToRemove and
 * removedCount, which both helpers then update, so it has to run before them. The CallChanges from
 * the latest sync stays readable through getSyncResult.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.logging.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class CallSyncer {

    private static final AppLog LOG = AppLog.forClass(CallSyncer.class);

    /**
     * Null until sync has run once.
     */
    private CallChanges syncResult;
    /**
     * Begins as every local id. An id leaves this set when a native call keeps it alive, and any
     * ids still here afterwards are removed from the list.
     */
    private HashSet<Integer> callIdsToRemove;
    /**
     * Counts the native calls that were the disconnected local call on a state-change event. When
     * this equals the native call count, sync clears the whole list.
     */
    private int removedCount = 0;

    private final Collection<SwyxCall> calls;
    private final int localCallId;
    /**
     * The event type that triggered this sync, compared against TYPE_CALLSTATECHANGE and
     * TYPE_RINGSTOP.
     */
    private final SwyxCall.CallEventType listener;

    public CallSyncer(Collection<SwyxCall> nativeCalls, int localCallId, SwyxCall.CallEventType eventType) {
        this.calls = new ArrayList<>(nativeCalls);
        this.localCallId = localCallId;
        this.listener = eventType;
    }

    /**
     * If an id appears twice, the later call overwrites the earlier one but keeps its first
     * position, because LinkedHashMap does not reorder on re-put.
     */
    private LinkedHashMap<Integer, SwyxCall> toCallMap(Collection<SwyxCall> calls) {
        LinkedHashMap<Integer, SwyxCall> map = new LinkedHashMap<>();

        for (SwyxCall call : calls) {
            map.put(call.getCallId(), call);
        }

        return map;
    }

    private void applyCallUpdate(final SwyxCall searchCall,
                                 final LinkedHashMap<Integer, SwyxCall> calls,
                                 final CallChanges calls_result) {
        // This is null when the native id is not yet in the local map. A DISCONNECTED state goes
        // to addNewCall, and every other state goes to refreshCall.
        final SwyxCall ourCall = calls.get(searchCall.getCallId());
        if (searchCall.getState() == SipCallState.DISCONNECTED) {
            addNewCall(ourCall, searchCall, calls, calls_result);
        } else {
            refreshCall(ourCall, searchCall, calls, calls_result);
        }
    }

    private void refreshCall(final SwyxCall call,
                             final SwyxCall nativeCall,
                             LinkedHashMap<Integer, SwyxCall> calls,
                             CallChanges syncResult) {
        final int id = nativeCall.getCallId();
        final SipCallState callState = nativeCall.getState();

        boolean stateChange = (listener == SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
        boolean isLocalCall = (id == this.localCallId);

        // A non-disconnected native call keeps its local entry alive, so its id leaves the removal
        // set.
        callIdsToRemove.remove(id);
        // A confirmed local call on a state-change event is reported through addRemovedCallId,
        // even though it stays in the list.
        if (callState == SipCallState.CONFIRMED && isLocalCall && stateChange) {
            syncResult.addRemovedCallId(id);
        }

        // An id not yet known locally is stored as the native call itself and counts as a change.
        if (call == null) {
            calls.put(id, nativeCall);
            syncResult.markChanged();
            LOG.debug("refreshCalls if call null PUT NEW CALL CALLS LIST: " + calls.toString());
            calls.put(id, nativeCall);
        } else {
            // If mergeFrom returns the same instance, this is treated as no change; only a
            // different object is stored and marked.
            SwyxCall localCall = call.mergeFrom(nativeCall);
            if (localCall != call) {
                LOG.debugFormat("refreshCalls PUT NEW CALL when call not null, id=%d ", id);
                calls.put(id, localCall);
                LOG.debug("refresh calls PUT NEW CALL CALLS LIST: " + calls.toString());
                syncResult.markChanged();
            }
        }
    }

    private void addNewCall(final SwyxCall call,
                            final SwyxCall nativeCall,
                            LinkedHashMap<Integer, SwyxCall> calls,
                            CallChanges syncResult) {
        final int id = nativeCall.getCallId();

        boolean stateChange = (listener == SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
        boolean isLocalCall = (id == localCallId);

        // A disconnected call that is already known is merged and always marked as changed. An
        // unknown one is never added to the map.
        if (call != null) {
            SwyxCall localCall = call.mergeFrom(nativeCall);
            calls.put(call.getCallId(), localCall);
            syncResult.markChanged();
        }

        // The local call on a state change is reported as a new id and counted. On a ring-stop
        // event the id leaves the removal set, so the call is kept. In every other case a known
        // disconnected call stays in that set and sync drops it.
        if (isLocalCall && stateChange) {
            removedCount++;
            LOG.debug("ADD NEW CALL ID TO REMOVE: " + id);
            syncResult.addNewCallId(id);
        } else if (listener == SwyxCall.CallEventType.TYPE_RINGSTOP) {
            callIdsToRemove.remove(id);
        }
    }

    private CallChanges refreshCalls(LinkedHashMap<Integer, SwyxCall> ourCalls, Collection<SwyxCall> nativeCalls) {
        int index = 0;
        this.removedCount = 0;
        // index is used only to number the debug log lines.
        this.callIdsToRemove = new HashSet<>(ourCalls.keySet());

        final CallChanges calls_result = new CallChanges();
        for (final SwyxCall call : nativeCalls) {

            final SipCallState sipCallState = call.getState();
            final int callId = call.getCallId();
            applyCallUpdate(call, ourCalls, calls_result);

            LOG.debug("Native call "
                    + index
                    + " id "
                    + callId
                    + " "
                    + call.getRemoteInfo() + ": state "
                    + sipCallState
                    + ", media " + call.getMediaState()
                    + " -> local state "
                    + call.getState()
                    + ", local media " + call.getState());
            ++index;
        }

        return calls_result;
    }

    public CallChanges getSyncResult() {
        return syncResult;
    }

    /**
     * Example: local ids 1,2,3, native calls 2 (active) and 3 (disconnected), localCallId 3, on a
     * state change. Call 2 leaves the removal set. Call 3 is merged and counted, and removedCount
     * 1 does not equal 2. The set {1,3} is dropped, leaving 2, and the size check logs an error
     * for 1 local call against 2 native calls.
     */
    public CallList sync(CallList callList) {
        LinkedHashMap<Integer, SwyxCall> localCalls = this.toCallMap(callList.getCallsCopy());

        int outgoingCallId = callList.getOutgoingCallId();
        if (localCallId == outgoingCallId) {
            // current call is outgoing, skip outgoing call ID
            outgoingCallId = -1;
        }

        // The fresh CallChanges holds no ids here, and it is marked as changed only if local calls
        // existed.
        if (calls.isEmpty()) {
            syncResult = new CallChanges();
            if (!localCalls.isEmpty()) {
                // remove calls if no native calls available
                localCalls.clear();

                syncResult.markChanged();
            }
        } else {
            syncResult = refreshCalls(localCalls, calls);
            // Every native call being the disconnected local call clears the list outright,
            // bypassing the removal set.
            if (removedCount == calls.size()) {
                LOG.debug("All calls are disconnected");
                localCalls.clear();
                syncResult.markChanged();
            } else {
                LOG.debug("refreshCalls callIDsToRemove: " + callIdsToRemove.toString());
                if (callIdsToRemove.size() > 0) {
                    localCalls.keySet().removeAll(callIdsToRemove);
                    syncResult.markChanged();
                }

                // A size mismatch is only logged, and the reconciled list is still returned.
                if (localCalls.size() != calls.size()) {
                    LOG.error("Bad sync from native to service calls sizes not matching: local "
                            + localCalls.size()
                            + " and native "
                            + calls.size()
                            + ".");
                }
            }
        }

        // A changed outgoing id on its own also yields a new CallList. Otherwise the same instance
        // comes back, so callers can use identity to detect change.
        if (syncResult.isChanged() || outgoingCallId != callList.getOutgoingCallId()) {
            // has changes, create new copy
            return new CallList(localCalls.values(), outgoingCallId);
        } else {
            // no changes due to sync, return same instance.
            return callList;
        }
    }
}
