/*
 * Turns each list of recent calls emitted by CallSettings into a single view model value through a
 * Converter; refresh runs the use case again through BaseUseCase.execute.
 */
package com.tallerex.mobile2019.usecase.sync;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.Converter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MappedListUseCase<VM> extends BaseUseCase {

    private final CallSettings store;
    private final Converter<VM, List<RecentCall>> mapper;

    public MappedListUseCase(DefaultSchedulers schedulers, CallSettings store, Converter<VM, List<RecentCall>> mapper) {
        super(schedulers);
        this.store = store;
        this.mapper = mapper;
    }

    @Override
    protected Observable<VM> buildObservable() {
        // The converter runs once per emitted list, so every store emission yields exactly one
        // converted value.
        return store.getRecentCalls().map(new Func1<List<RecentCall>, VM>() {
            @Override
            public VM call(List<RecentCall> recentCalls) {
                return mapper.convert(recentCalls);
            }
        });
    }

    public void refresh() {
        super.execute();
    }
}
