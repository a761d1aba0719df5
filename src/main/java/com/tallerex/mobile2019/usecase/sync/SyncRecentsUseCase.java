/*
 * Recomputes the missed recent calls each time CallSettings emits its recents list, and marks
 * hung-up or pending calls as viewed on the server along the way. Each emission is sorted newest
 * first. Every call is then classified as confirmed viewed, sent but not yet confirmed, just hung
 * up, or still unseen, and only unseen missed calls are counted. The count is written back as the
 * missed recents counter, and the calling numbers of those calls are emitted as a ValueList.
 * unseenIds carries call ids between emissions until the server reports them viewed.
 */
package com.tallerex.mobile2019.usecase.sync;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.CallUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SyncRecentsUseCase extends BaseUseCase {

    private static final AppLog LOG = AppLog.forClass(SyncRecentsUseCase.class);
    private final ConnectionProvider<LoginApi> connectorProvider;
    private final CallSettings repository;
    /**
     * Holds the ids that were reported to the server as viewed but have not yet come back with a
     * viewedAt value; every emission of every observable built by this instance shares it.
     */
    private HashSet<Integer> unseenIds = new HashSet<>();

    public SyncRecentsUseCase(ConnectionProvider<LoginApi> connectorProvider, CallSettings repository,
                              DefaultSchedulers schedulers) {
        super(schedulers);
        this.connectorProvider = connectorProvider;
        this.repository = repository;
    }

    @Override
    public Observable<ValueList> buildObservableWithParams(HashMap<String, Object> params) {
        LOG.debug("syncRecents");

        // This is looked up once per build; when it is null no view state is sent, but calls are
        // still marked "?" locally.
        final LoginApi loginApi = connectorProvider.get();
        LOG.debug("restConnector: " + loginApi);

        return repository.getRecentCallsObservable().map(new Func1<List<RecentCall>, ValueList>() {
            @Override
            public ValueList call(List<RecentCall> recentCalls) {
                // A null list gives an empty result and leaves the counter and updated flag
                // untouched.
                if (recentCalls == null) {
                    return new ValueList(new ArrayList<String>());
                }
                LOG.debug(recentCalls.size() + " recents loaded.");

                ArrayList<String> missed = new ArrayList<>();
                int i = -1;
                int count = 0;

                // This is read once per emission and acted on only for the newest call at index 0,
                // and only when that call reaches the unseen branch; if the newest call is already
                // viewed or pending, the flag has no effect in this pass.
                boolean handleFirstHungupCall = repository.doNextRecentUnseenCallToViewed();
                if (handleFirstHungupCall) {
                    LOG.debug("Mark first recent unseen call as 'viewed' because it was manually hanged up.");
                }

                // Sorting newest first is what makes index 0 the most recent call.
                List<RecentCall> recents = CallUtils.sortByDateDescending(recentCalls);
                for (RecentCall recent : recents) {
                    i++;

                    // "?" marks a call that was reported as viewed but is not yet confirmed by the server
                    if (recent.getViewedAt() != null && !recent.getViewedAt().equals("?") && !recent.getViewedAt().equals("null")) {
                        // Once the server reports a real viewedAt, the id is no longer tracked.
                        unseenIds.remove(recent.getCallId());
                    } else if (unseenIds.contains(recent.getCallId())) {
                        LOG.warn("Recent unseen call (" + recent.getCallId() + ") was sent to server but not replied in recents list.");

                        if (loginApi != null) {
                            Collection<RecentCall> call = Collections.singleton(recent);
                            // This blocks until the server replies; an error, or no value at all,
                            // makes first() throw, which errors the stream before the counter is
                            // written.
                            loginApi.putRecentViewState(call).toBlocking().first();
                        }

                        recent.setViewedAt("?");

                    } else {
                        LOG.trace((i + " of " + recents.size()) + ") Recent unseen call (" + recent.getCallId() + ") " + recent);

                        // Example: with handleFirstHungupCall true and the newest call unseen,
                        // that call is sent as viewed, marked "?" and tracked in unseenIds, and it
                        // is not counted even if it was missed.
                        if (handleFirstHungupCall && i == 0) {
                            LOG.debug("Recent unseen call (" + recent.getCallId() + "), was manually hanged up, so seen by user.");
                            if (loginApi != null) {
                                Collection<RecentCall> call = Collections.singleton(recent);
                                loginApi.putRecentViewState(call).toBlocking().first();
                            }
                            recent.setViewedAt("?");
                            unseenIds.add(recent.getCallId());
                            handleFirstHungupCall = false;
                        } else {

                            // Example: sorted calls A viewed, B unseen and missed, and C unseen
                            // and answered give a count of 1, and missed holds B's calling number.
                            if (CallUtils.isMissedCall(recent)) {
                                LOG.debug("Recent unseen call (counter) " + recent);
                                ++count;
                                missed.add(recent.getCallingNumber());
                            } else {
                                LOG.debug("Recent unseen call (no counter) " + recent);
                            }
                        }
                    }
                }
                // Both writes happen only after the whole list has been processed.
                repository.setMissedRecentsCallCounter(count);
                repository.setRecentsUpdated(true);

                return new ValueList(missed);
            }
        });
    }
}
