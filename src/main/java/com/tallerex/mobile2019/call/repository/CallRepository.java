/*
 * Contract for the store of active calls. It hands out CallList snapshots, applies single updates,
 * and runs native syncs that report a CallChanges. observeCalls is typed as Object, so subscribers
 * receive untyped items.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.config.SwyxCall;

import java.util.List;

import rx.Observable;

public interface CallRepository {
    CallList getCallList();

    void updateCall(SwyxCall swyxCall, SwyxCall.CallEventType callEventType);

    SwyxCall findCallByName(String contactName);

    String getDisconnectReason();

    void setCall(int callId, SwyxCall call);

    Observable<Object> observeCalls();

    void clearCalls();

    void notifyCallStateChanged();

    CallChanges syncCalls(List<SwyxCall> nativeCalls, int outgoingCallId, SwyxCall.CallEventType callEventType);

    void stopSync();
}
