/*
 * Holds the current calls in a CallList and tells subscribers about call events through an Rx
 * subject. Each writer is synchronized on this object and assigns a new list reference returned by
 * a CallList method. getCallList and findCallByName read that volatile reference without locking.
 * updateType remembers the last event type sent, so an update that changes no call data still
 * notifies when its type differs. syncCalls also records the state text of disconnected calls for
 * getDisconnectReason.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.call.repository.CallChanges;
import com.tallerex.mobile2019.call.repository.CallList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSyncer;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CallManager implements CallRepository {
    private static final AppLog log = AppLog.forClass(CallManager.class);

    /**
     * volatile so readers that take no lock see the most recently assigned list.
     */
    private volatile CallList calls = new CallList();

    /**
     * Set only in syncCalls; clearCalls and stopSync leave it as it was.
     */
    private String disconnectReason;
    /**
     * Starts as TYPE_RINGSTOP, so the first event of any other type always notifies.
     */
    private SwyxCall.CallEventType updateType = SwyxCall.CallEventType.TYPE_RINGSTOP;

    private final PublishSubject<Object> changes = PublishSubject.create();

    CallManager() {
    }

    /**
     * Called from synchronized methods, so subscribers run while the monitor is held.
     */
    private void notifyChange(SwyxCall.CallEventType callUpdateType) {
        updateType = callUpdateType;
        log.debug("Notify change: " + callUpdateType.toString());
        changes.onNext(callUpdateType);
    }

    @Override
    public CallList getCallList() {
        return calls;
    }

    /**
     * Update single call with new values
     */
    @Override
    public synchronized void updateCall(final SwyxCall call, SwyxCall.CallEventType callUpdateType) {
        log.debug("updateCall()" + call.toString() + " " + callUpdateType);

        boolean notify = false;
        // Lookup by call id. A call that isn't already in the list is not added here; setCall and
        // syncCalls add calls.
        SwyxCall currentSwyxCall = calls.getCallById(call.getCallId());

        // New Call or exists
        if (null != currentSwyxCall) {
            // Only update Call
            final SwyxCall mergedCall = currentSwyxCall.mergeFrom(call);
            calls = calls.withCall(mergedCall);
            log.debug("[updateCall] Current calls: " + calls.toString());
            notify = true;
        }


        // For example, if the last type was TYPE_RINGSTOP, an update for an unknown id with
        // TYPE_RINGSTOP sends nothing. The same update with TYPE_CALLSTATECHANGE notifies.
        notify = callUpdateType != this.updateType || notify;

        if (notify) {
            notifyChange(callUpdateType);
        }
    }

    @Override
    public SwyxCall findCallByName(String remoteName) {
        return calls.findCallByNumber(remoteName);
    }




    @Override
    public String getDisconnectReason() {
        return disconnectReason;
    }

    @Override
    public synchronized void setCall(int incomingId, SwyxCall call) {
        // Always notifies with TYPE_CALLSTATECHANGE, whether or not the list changed.
        calls = calls.withCallAndOutgoing(call, incomingId);
        log.debug("[putCall] Current calls: " + calls.toString());
        notifyCallStateChanged();
    }

    @Override
    public Observable<Object> observeCalls() {
        return changes.asObservable();
    }

    @Override
    public synchronized void clearCalls() {
        log.debug("clearCallsAndNotify()");
        // stopSync is also synchronized, and re-entering the monitor this thread already holds is
        // allowed. The notification that follows is sent every time.
        stopSync();
        notifyChange(SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
    }


    @Override
    public synchronized void notifyCallStateChanged() {
        log.debug("notifyCallStateChanged()");
        notifyChange(SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
    }

    @Override
    public synchronized CallChanges syncCalls(List<SwyxCall> callUpdates, int outgoindId, SwyxCall.CallEventType callUpdateType) {
        log.debug("Update calls with { callUpdates: " + Arrays.toString(callUpdates.toArray()) + ", currentCallId: " + outgoindId + ", updateType: " + callUpdateType);

        for (SwyxCall swyxCall : callUpdates) {
            // If several updates are disconnected, the state text of the last one in the list is
            // kept.
            if (swyxCall.getState() == SipCallState.DISCONNECTED) {
                disconnectReason = swyxCall.getStateText();
            }
        }

        // A new syncer is built for each call, and getSyncResult is read only after sync has run.
        CallSyncer syncer = new CallSyncer(callUpdates, outgoindId, callUpdateType);
        CallList updated = syncer.sync(calls);
        CallChanges syncResult = syncer.getSyncResult();
        // A change in outgoing call id alone is enough to replace the list and notify, even when
        // the sync result reports no change.
        if (syncResult.isChanged() || updated.getOutgoingCallId() != calls.getOutgoingCallId()) {
            log.debug("[updateCalls] Current calls: " + calls.toString());
            calls = updated;
            notifyChange(callUpdateType);
        } else {
            log.debug("[updateCalls] Nothing to update.");
            // The list is unchanged, but a new event type is still sent so subscribers see the
            // type switch.
            if (callUpdateType != this.updateType) {
                notifyChange(callUpdateType);
            }
        }

        return syncResult;
    }

    @Override
    public synchronized void stopSync() {
        // Empties the list without notifying; clearCalls does the same and then notifies.
        calls = new CallList();
        log.debug("Current calls: " + calls.toString());
    }
}
