package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.threading.PostExecutionThread;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.di.app.scheduling.BackgroundScheduler;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds DefaultSchedulers from a background scheduler and a post-execution thread. Each get()
 * resolves both providers anew and calls provideEngineWrapper again.
 */
public final class SessionFactory2 implements Factory<DefaultSchedulers> {
    private final CoreModule module;
    private final Provider<PostExecutionThread> configProvider;

    private final Provider<BackgroundScheduler> dataProvider;

    public SessionFactory2(CoreModule module, Provider<BackgroundScheduler> dataProvider, Provider<PostExecutionThread> configProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
    }

    public static SessionFactory2 create(CoreModule module, Provider<BackgroundScheduler> dataProvider, Provider<PostExecutionThread> configProvider) {
        return new SessionFactory2(module, dataProvider, configProvider);
    }

    public static DefaultSchedulers provideSession(CoreModule instance, BackgroundScheduler backgroundScheduler, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNull(instance.provideEngineWrapper(backgroundScheduler, postExecutionThread), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DefaultSchedulers get() {
        // Providers are resolved in provideSession's parameter order, background scheduler before
        // post-execution thread. If either one throws, the module is never called.
        return provideSession(this.module, this.dataProvider.get(), this.configProvider.get());
    }
}
