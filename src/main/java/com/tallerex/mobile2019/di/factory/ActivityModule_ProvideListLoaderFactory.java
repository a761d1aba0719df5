/*
 * Supplies the recent-calls MappedListUseCase by handing schedulers, call settings and a
 * RecentCallsMapper to ActivityModule.provideListLoader. The constructor and create only store the
 * module and three providers, and nothing is resolved until get(). get() reads the providers and
 * passes the values to the static provideListLoader, where Preconditions.checkNotNull turns a null
 * module result into an exception carrying the fixed message.
 */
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

public final class ActivityModule_ProvideListLoaderFactory implements Factory<MappedListUseCase<List<RecentCall>>> {
    /**
     * The module is kept and reused for every get(), but no built use case is stored, so each call
     * asks the module again.
     */
    private final ActivityModule module;
    private final Provider<DefaultSchedulers> schedulers;

    private final Provider<CallSettings> callSettings;
    private final Provider<RecentCallsMapper> mapper;

    public ActivityModule_ProvideListLoaderFactory(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        this.module = module;
        this.schedulers = schedulers;
        this.callSettings = callSettings;
        this.mapper = mapper;
    }

    public static ActivityModule_ProvideListLoaderFactory create(ActivityModule module, Provider<DefaultSchedulers> schedulers, Provider<CallSettings> callSettings, Provider<RecentCallsMapper> mapper) {
        return new ActivityModule_ProvideListLoaderFactory(module, schedulers, callSettings, mapper);
    }

    /**
     * Static entry usable without a factory instance. It does no caching, and a null from the
     * module throws here instead of reaching the caller.
     */
    public static MappedListUseCase<List<RecentCall>> provideListLoader(ActivityModule instance, DefaultSchedulers defaultSchedulers, CallSettings callSettings, RecentCallsMapper recentCallsMapper) {
        return Preconditions.checkNotNull(instance.provideListLoader(defaultSchedulers, callSettings, recentCallsMapper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MappedListUseCase<List<RecentCall>> get() {
        // Providers are read in provideListLoader's parameter order. ActivityModule_ProvideListPagerFactory wires the
        // same three inputs into provideListPager, so both use cases get one mapper only if the
        // mapper provider returns the same instance.
        return provideListLoader(this.module, this.schedulers.get(), this.callSettings.get(), this.mapper.get());
    }
}
