/*
 * Binds each list of recent calls emitted by CallSettings into one view model held by the use
 * case; setViewModel stores the target and starts the use case.
 */
package com.tallerex.mobile2019.usecase.sync;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ViewModelUseCase<VIEWMODEL> extends BaseUseCase {

    private VIEWMODEL viewModel;
    private final CallSettings store;
    private final ViewModelBinder<VIEWMODEL, List<RecentCall>> binder;

    public ViewModelUseCase(DefaultSchedulers schedulers, CallSettings store, ViewModelBinder<VIEWMODEL, List<RecentCall>> binder) {
        super(schedulers);
        this.store = store;
        this.binder = binder;
    }

    @Override
    protected Observable buildObservable() {
        // Emits null for each list, since the work is the side effect of binding, not the emitted
        // value.
        return store.getRecentCalls().map(new Func1<List<RecentCall>, Void>() {
            @Override
            public Void call(List<RecentCall> recentCalls) {
                // The viewModel field is read when each list arrives, so a later setViewModel call
                // redirects the binds that follow.
                binder.bind(recentCalls, viewModel);
                return null;
            }
        });
    }

    public void setViewModel(VIEWMODEL viewModel) {
        this.viewModel = viewModel;
        super.execute();
    }
}
