/*
 * Builds ExecutorSchedulers from an ExecutorSchedulerProvider and an ObserveSchedulerProvider:
 * get() resolves both from providers and passes them through the static method to
 * CoreModule.provideExecutorSchedulers, which must not return null. The factory stores only the
 * module and the two providers, and the static method can also be called directly with instances
 * already in hand.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.ExecutorSchedulerProvider;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ExecutorSchedulers through CoreModule.provideExecutorSchedulers.
 */
public final class CoreModule_ProvideExecutorSchedulersFactory implements Factory<ExecutorSchedulers> {
    /**
     * The same module instance serves every get(); it is never replaced after construction.
     */
    private final CoreModule coreModule;
    private final Provider<ExecutorSchedulerProvider> executorSchedulerProviderProvider;
    private final Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider;

    public CoreModule_ProvideExecutorSchedulersFactory(CoreModule coreModule, Provider<ExecutorSchedulerProvider> executorSchedulerProviderProvider,
            Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
        this.coreModule = coreModule;
        this.executorSchedulerProviderProvider = executorSchedulerProviderProvider;
        this.observeSchedulerProviderProvider = observeSchedulerProviderProvider;
    }

    public static CoreModule_ProvideExecutorSchedulersFactory create(CoreModule coreModule, Provider<ExecutorSchedulerProvider> executorSchedulerProviderProvider,
            Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
        // create() only wraps the constructor, with the same argument order: executor provider
        // before observe provider.
        return new CoreModule_ProvideExecutorSchedulersFactory(coreModule, executorSchedulerProviderProvider, observeSchedulerProviderProvider);
    }

    /**
     * CoreModule builds a new ExecutorSchedulers on each call, so every get yields a fresh
     * instance and this null check cannot fail with that module.
     */
    public static ExecutorSchedulers provideExecutorSchedulers(CoreModule instance,
            ExecutorSchedulerProvider implementationProvider, ObserveSchedulerProvider threadProvider) {
        // implementationProvider is the ExecutorSchedulerProvider and threadProvider the
        // ObserveSchedulerProvider, handed on unchanged and in the order get() resolved them.
        return Preconditions.checkNotNull(instance.provideExecutorSchedulers(implementationProvider, threadProvider), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ExecutorSchedulers get() {
        // The executor provider is resolved before the observe provider.
        return provideExecutorSchedulers(this.coreModule, this.executorSchedulerProviderProvider.get(), this.observeSchedulerProviderProvider.get());
    }
}
