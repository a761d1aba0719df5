/*
 * Builds the polling ObservableUseCase for the container. On every call, get() pulls a
 * CallRepository and a DefaultSchedulers from the stored providers. It passes them, with the held
 * ActivityModule, to the static providePollingSource. That method forwards to
 * ActivityModule.providePollingSource and turns a null result into a NullPointerException. Nothing
 * is kept between calls, so each get() asks the module again.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The second ObservableUseCase factory. Unlike ActivityModule_ProvideTimerSourceFactory, it also needs a CallRepository
 * and calls providePollingSource.
 */
public final class ActivityModule_ProvidePollingSourceFactory implements Factory<ObservableUseCase> {
    private final ActivityModule module;
    private final Provider<CallRepository> callRepositoryProvider;
    private final Provider<DefaultSchedulers> schedulersProvider;


    public ActivityModule_ProvidePollingSourceFactory(ActivityModule module, Provider<CallRepository> callRepositoryProvider, Provider<DefaultSchedulers> schedulersProvider) {
        this.module = module;
        this.callRepositoryProvider = callRepositoryProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static ActivityModule_ProvidePollingSourceFactory create(ActivityModule module, Provider<CallRepository> callRepositoryProvider, Provider<DefaultSchedulers> schedulersProvider) {
        return new ActivityModule_ProvidePollingSourceFactory(module, callRepositoryProvider, schedulersProvider);
    }

    /**
     * Static, so a caller can build the use case from a module without a factory instance. A null
     * from the module makes checkNotNull throw NullPointerException with the message shown, so
     * null never reaches the dependent.
     */
    public static ObservableUseCase providePollingSource(ActivityModule instance, CallRepository callRepository, DefaultSchedulers schedulersProvider) {
        return Preconditions.checkNotNull(instance.providePollingSource(callRepository, schedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ObservableUseCase get() {
        // Java evaluates arguments left to right, so the repository provider is resolved before
        // the schedulers provider, and both are resolved just before the module call.
        return providePollingSource(this.module, this.callRepositoryProvider.get(), this.schedulersProvider.get());
    }
}
