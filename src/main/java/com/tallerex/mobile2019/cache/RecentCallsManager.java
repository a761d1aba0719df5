/*
 * Keeps an in-memory copy of the recent call list fetched over LoginApi and layers client-side
 * state on top of it. getRecentCallsObservable fetches from the server and replaces the cached
 * list on each emission; getRecentCalls then serves that cache with hidden calls left out.
 * setCallIds queues call ids both for hiding and for deletion, and startDeletedCallsSync later
 * sends those deletes to the server. The class also holds a missed-call counter, an updated flag
 * and a one-shot viewed flag, which callers set and read through the CallSettings methods.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class RecentCallsManager implements CallSettings {
    private static final AppLog log = AppLog.forClass(RecentCallsManager.class);
    private boolean recentsUpdated;
    private boolean markedViewed;
    private int missedRecentsCallCounter;
    private final Object lock = new Object();
    /**
     * Replaced wholesale by each getRecentCallsObservable emission; getRecentCalls may hand this
     * same list object to subscribers.
     */
    private final List<RecentCall> recentCalls = new ArrayList<>();
    private final HashSet<Integer> pendingDeletionIds = new HashSet<>();
    private final HashSet<Integer> hiddenCallIds = new HashSet<>();

    private final ConnectionProvider<LoginApi> callsProvider;

    /**
     * Package-private constructor; RecentCallsManagerFactory, in the same package, calls it.
     */
    RecentCallsManager(ConnectionProvider<LoginApi> callsProvider) {
        this.callsProvider = callsProvider;
    }

    @Override
    public synchronized void setCallIds(ArrayList<Integer> callIds) {
        // Ids go into both sets. pendingDeletionIds drives the deletes in startDeletedCallsSync, and
        // hiddenCallIds keeps the calls out of getRecentCalls. Only pendingDeletionIds shrinks after
        // a delete, so hidden calls stay filtered.
        pendingDeletionIds.addAll(callIds);
        hiddenCallIds.addAll(callIds);
    }

    @Override
    public int getMissedRecentsCallCounter() {
        log.debug("getMissedRecentsCallCounter()");
        return missedRecentsCallCounter;
    }

    @Override
    public void markFirstUnseenCallViewed() {
        log.debug("Mark first recent unseen call as 'viewed' because it was manually hanged up.");
        // One-shot flag that is consumed by doNextRecentUnseenCallToViewed.
        markedViewed = true;
    }

    @Override
    public void setRemovedCallIds(List<Integer> callIds) {
        // Only calls already in the cached list get the "?" viewed marker; ids not found there are
        // ignored.
        for (RecentCall item : recentCalls) {
            if (callIds.contains(item.getCallId())) {
                item.setViewedAt("?");
            }
        }
    }

    @Override
    public Observable<Void> startDeletedCallsSync() {
        log.debug("startDeletedCallsSync()");
        // Snapshot of the pending ids at call time. Ids queued by setCallIds after this point wait
        // for the next sync, and an empty set gives an Observable that completes at once.
        final List<Integer> deleteIds = new ArrayList<>(pendingDeletionIds);
        final LoginApi api = callsProvider.get();

        // merge subscribes to every delete request and completes when all of them have completed.
        // For example, with pending ids {4, 7}, if the delete of 4 completes and the delete of 7
        // fails, 4 leaves the pending set, the merged Observable reports the error, and 7 stays
        // pending for a later sync.
        return Observable.merge(
                Observable.from(new ArrayList<>(deleteIds))
                        .map(new Func1<Integer, Observable<Void>>() {
                            @Override
                            public Observable<Void> call(final Integer integer) {
                                // Only a completed delete drops the id from the pending set. A
                                // failed one stays pending for the next startDeletedCallsSync call.
                                return api.deleteRecentCall(integer).doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        pendingDeletionIds.remove(integer);
                                    }
                                });
                            }
                        })
        );
    }

    @Override
    public void setRecentsUpdated(boolean recentsUpdated) {
        this.recentsUpdated = recentsUpdated;
    }

    @Override
    public void setMissedRecentsCallCounter(int missedRecentsCallCounter) {
        log.debug("setMissedRecentsCallCounter(" + missedRecentsCallCounter + ")");
        synchronized (lock) {
            this.missedRecentsCallCounter = missedRecentsCallCounter;
        }
    }

    @Override
    public Observable<List<RecentCall>> getRecentCalls() {
        log.debug("getRecentCalls()");
        // The list contents are read when the Observable is subscribed, so subscribers see
        // whatever the last fetch stored. With no hidden ids the cached list object itself is
        // emitted; otherwise a new filtered list is emitted.
        return Observable.just(recentCalls)
                .map(new Func1<List<RecentCall>, List<RecentCall>>() {
                    @Override
                    public List<RecentCall> call(List<RecentCall> recentCalls) {
                        // calls marked for deletion are left out
                        if (!hiddenCallIds.isEmpty()) {
                            List<RecentCall> filteredCalls = new ArrayList<>();
                            List<Integer> callIds = new ArrayList<>(hiddenCallIds);
                            for (RecentCall item : recentCalls) {
                                if (!callIds.contains(item.getCallId())) {
                                    filteredCalls.add(item);
                                }
                            }
                            return filteredCalls;
                        } else {
                            return recentCalls;
                        }
                    }
                });
    }

    @Override
    public Observable<List<RecentCall>> getRecentCallsObservable() {
        log.debug("getRecentCallsObservable()");
        LoginApi api = callsProvider.get();
        if (api != null) {
            // Each emitted list replaces the cache, and a null or empty list leaves the cache
            // empty. The emitted list itself passes on to the subscriber unchanged.
            return api.getRecentCallList().doOnNext(new Action1<List<RecentCall>>() {
                @Override
                public void call(List<RecentCall> calls) {
                    recentCalls.clear();
                    if (calls != null && calls.size() > 0) {
                        recentCalls.addAll(calls);
                    }
                }
            });
        }
        // A null LoginApi from the connection provider is treated as not being logged in.
        return Observable.error(new NotLoggedInException());
    }

    @Override
    public boolean doNextRecentUnseenCallToViewed() {
        log.debug("doNextRecentUnseenCallToViewed()");
        // Returns true once after markFirstUnseenCallViewed, then false until markFirstUnseenCallViewed is called again.
        if (markedViewed) {
            markedViewed = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isRecentsUpdated() {
        return recentsUpdated;
    }
}
