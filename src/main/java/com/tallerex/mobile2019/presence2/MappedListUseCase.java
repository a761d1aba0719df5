/*
 * Use case that turns each list of recent calls from CallSettings into a view model of type VM
 * with the injected Converter. refresh triggers the inherited execute, and buildObservable
 * supplies the mapped stream.
 */
package com.tallerex.mobile2019.presence2;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.Converter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MappedListUseCase<VM> extends BaseUseCase {

    private final CallSettings repository;
    private final Converter<VM, List<RecentCall>> mapper;

    public MappedListUseCase(DefaultSchedulers schedulers, CallSettings repository, Converter<VM, List<RecentCall>> mapper) {
        super(schedulers);
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    protected Observable<VM> buildObservable() {
        // Each emission of getRecentCalls is mapped separately, so subscribers get one VM per
        // update.
        return repository.getRecentCalls().map(new Func1<List<RecentCall>, VM>() {
            @Override
            public VM call(List<RecentCall> recentCalls) {
                // The converter receives the whole list at once, so an empty list reaches it
                // unchanged. Any exception it throws is turned by RxJava's map into an error on
                // the stream.
                return mapper.convert(recentCalls);
            }
        });
    }

    public void refresh() {
        super.execute();
    }
}
