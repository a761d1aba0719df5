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
public final class ActivityModule_ProvideListPagerFactory implements Factory<MappedListUseCase<List<RecentCall>>> {
    private final ActivityModule module;
    private final Provider<DefaultSchedulers> schedulers;


    private final Provider<CallSettings> callSettings;
    private final Provider<RecentCallsMapper> mapper;

    public ActivityModule_ProvideListPagerFactory(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        this.module = module;
        this.schedulers = schedulers;
        this.callSettings = callSettings;
        this.mapper = mapper;
    }

    public static ActivityModule_ProvideListPagerFactory create(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        return new ActivityModule_ProvideListPagerFactory(module, schedulers, callSettings, mapper);
    }

    public static MappedListUseCase<List<RecentCall>> provideListPager(ActivityModule instance, DefaultSchedulers defaultSchedulers, CallSettings callSettings, RecentCallsMapper recentCallsMapper) {
        return Preconditions.checkNotNull(instance.provideListPager(defaultSchedulers, callSettings, recentCallsMapper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MappedListUseCase<List<RecentCall>> get() {
        // All three providers are read on each get(), in provideListPager's order, before the
        // module runs, so a failing provider leaves no half-built use case.
        return provideListPager(this.module, this.schedulers.get(), this.callSettings.get(), this.mapper.get());
    }
}
