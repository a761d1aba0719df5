package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.sync.MappedListUseCase;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsMapper;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Mapped recent-call list use case from provideListPager. It takes the same schedulers, settings
 * and mapper as the paged variant in ActivityModule_ProvideListLoaderFactory.
 */
public final class StateListFactory implements Factory<MappedListUseCase<List<RecentCall>>> {
    private final ActivityModule module;
    private final Provider<DefaultSchedulers> schedulers;


    private final Provider<CallSettings> callSettings;
    private final Provider<RecentCallsMapper> mapper;

    public StateListFactory(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        this.module = module;
        this.schedulers = schedulers;
        this.callSettings = callSettings;
        this.mapper = mapper;
    }

    public static StateListFactory create(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        return new StateListFactory(module, schedulers, callSettings, mapper);
    }

    public static MappedListUseCase<List<RecentCall>> provideStateList(ActivityModule instance, DefaultSchedulers defaultSchedulers, CallSettings callSettings, RecentCallsMapper recentCallsMapper) {
        return Preconditions.checkNotNull(instance.provideListPager(defaultSchedulers, callSettings, recentCallsMapper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MappedListUseCase<List<RecentCall>> get() {
        // All three providers are read on each get(), in provideStateList's order, before the
        // module runs, so a failing provider leaves no half-built use case.
        return provideStateList(this.module, this.schedulers.get(), this.callSettings.get(), this.mapper.get());
    }
}
