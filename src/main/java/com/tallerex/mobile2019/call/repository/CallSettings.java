/*
 * Contract for recent-call state: lists of RecentCall exposed as Observables, a missed-call
 * counter, a recents-updated flag, and lists of call ids. startDeletedCallsSync returns
 * Observable<Void>, so subscribers learn only of completion or error.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.calllog.RecentCall;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface CallSettings {

    Observable<List<RecentCall>> getRecentCalls();

    Observable<List<RecentCall>> getRecentCallsObservable();

    boolean doNextRecentUnseenCallToViewed();

    void setMissedRecentsCallCounter(int missedRecentsCallCounter);

    void setRecentsUpdated(boolean recentsUpdated);

    Observable<Void> startDeletedCallsSync();

    void setRemovedCallIds(List<Integer> remove_calls);

    void markFirstUnseenCallViewed();

    int getMissedRecentsCallCounter();

    boolean isRecentsUpdated();

    void setCallIds(ArrayList<Integer> callIds);
}
