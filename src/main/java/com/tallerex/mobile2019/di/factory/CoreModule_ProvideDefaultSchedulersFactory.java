/*
 * Supplies DefaultSchedulers by resolving a SingleThreadSchedulerProvider and an
 * ObserveSchedulerProvider from their providers and passing them to
 * CoreModule.provideDefaultSchedulers, whose result must not be null. The factory holds only the
 * module and the two providers, so whether instances are shared depends on their scopes and on the
 * module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.scheduling.SingleThreadSchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds DefaultSchedulers from a background scheduler and a post-execution thread. Each get()
 * resolves both providers anew and calls provideJobExecutorSchedulerProvider again.
 */
public final class CoreModule_ProvideDefaultSchedulersFactory implements Factory<DefaultSchedulers> {
    private final CoreModule module;
    private final Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider;

    /**
     * Declared after the observe provider but taken first by the constructor and create(), and
     * resolved first in get().
     */
    private final Provider<SingleThreadSchedulerProvider> singleThreadSchedulerProviderProvider;

    /**
     * Arguments are assigned to fields by name, so the single-thread provider comes before the
     * observe provider here even though the fields are declared the other way round; callers must
     * pass them in this order.
     */
    public CoreModule_ProvideDefaultSchedulersFactory(CoreModule module, Provider<SingleThreadSchedulerProvider> singleThreadSchedulerProviderProvider, Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
        this.module = module;
        this.singleThreadSchedulerProviderProvider = singleThreadSchedulerProviderProvider;
        this.observeSchedulerProviderProvider = observeSchedulerProviderProvider;
    }

    public static CoreModule_ProvideDefaultSchedulersFactory create(CoreModule module, Provider<SingleThreadSchedulerProvider> singleThreadSchedulerProviderProvider, Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
        return new CoreModule_ProvideDefaultSchedulersFactory(module, singleThreadSchedulerProviderProvider, observeSchedulerProviderProvider);
    }

    public static DefaultSchedulers provideDefaultSchedulers(CoreModule instance, SingleThreadSchedulerProvider backgroundScheduler, ObserveSchedulerProvider postExecutionThread) {
        // backgroundScheduler is the SingleThreadSchedulerProvider and postExecutionThread the
        // ObserveSchedulerProvider, passed to the module in that order.
        return Preconditions.checkNotNull(instance.provideDefaultSchedulers(backgroundScheduler, postExecutionThread), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DefaultSchedulers get() {
        // Providers are resolved in provideDefaultSchedulers's parameter order, background scheduler before
        // post-execution thread. If either one throws, the module is never called.
        return provideDefaultSchedulers(this.module, this.singleThreadSchedulerProviderProvider.get(), this.observeSchedulerProviderProvider.get());
    }
}
