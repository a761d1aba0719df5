/*
 * Reports a selection of recent calls to the server as viewed and, once that server call
 * completes, resets the missed recents counter in CallSettings to zero. setSelected stores the
 * selection and starts the use case.
 */
package com.tallerex.mobile2019.usecase.sync;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.functions.Action0;

public class MarkRecentsSeenUseCase extends BaseUseCase {

    private final ConnectionProvider<LoginApi> connectorProvider;
    private Collection<RecentCall> selected;
    private final CallSettings repository;

    public MarkRecentsSeenUseCase(ConnectionProvider<LoginApi> connectorProvider, DefaultSchedulers schedulers, CallSettings repository) {
        super(schedulers);
        this.connectorProvider = connectorProvider;
        this.repository = repository;
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        // The connection is looked up when the observable is built; without one the result is a
        // NotLoggedInException error and the counter stays unchanged.
        LoginApi loginApi = connectorProvider.get();

        if (loginApi != null) {
            // The counter is reset only on completion, not on each emitted value and not on an
            // error.
            return loginApi.putRecentViewState(selected).doOnCompleted(new Action0() {
                @Override
                public void call() {
                    repository.setMissedRecentsCallCounter(0);
                }
            });
        }
        return Observable.error(new NotLoggedInException());
    }

    public void setSelected(Collection<RecentCall> selected) {
        // The copy keeps later changes to the caller's collection out of the request; a null
        // argument throws NullPointerException here.
        this.selected = new ArrayList<>(selected);
        super.execute();
    }
}
