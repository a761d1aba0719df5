/*
 * Builds the ObservableUseCase that SwyxServiceComponent stores as monitoringUseCaseProvider,
 * passing a PresenceService and DefaultSchedulers to ServiceModule.createHandlerFromStore. get()
 * resolves both providers and routes through the static createHandlerFromStore, which enforces a
 * non-null result. The component wraps create() in DoubleCheck, so only the first get() per
 * component reaches the module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.call.repository.PresenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an ObservableUseCase from ServiceModule. The field presenceServiceProvider yields
 * PresenceService and defaultSchedulersProvider yields DefaultSchedulers.
 */
public final class ServiceModule_CreateHandlerFromStoreFactory implements Factory<ObservableUseCase> {
    private final ServiceModule module;

    private final Provider<PresenceService> presenceServiceProvider;

    private final Provider<DefaultSchedulers> defaultSchedulersProvider;

    /**
     * Stores the providers without calling them, so a provider that would fail does so only when
     * get() runs.
     */
    public ServiceModule_CreateHandlerFromStoreFactory(ServiceModule module, Provider<PresenceService> presenceServiceProvider,
            Provider<DefaultSchedulers> defaultSchedulersProvider) {
        this.module = module;
        this.presenceServiceProvider = presenceServiceProvider;
        this.defaultSchedulersProvider = defaultSchedulersProvider;
    }

    public static ServiceModule_CreateHandlerFromStoreFactory create(ServiceModule module, Provider<PresenceService> presenceServiceProvider,
            Provider<DefaultSchedulers> defaultSchedulersProvider) {
        return new ServiceModule_CreateHandlerFromStoreFactory(module, presenceServiceProvider, defaultSchedulersProvider);
    }

    /**
     * Static path for callers that already hold both dependencies. A null result throws
     * NullPointerException.
     */
    public static ObservableUseCase createHandlerFromStore(ServiceModule module, PresenceService presenceService,
            DefaultSchedulers schedulers) {
        // Argument order must match ServiceModule.createHandlerFromStore: the presence service
        // comes first and the schedulers second.
        ObservableUseCase observableUseCase = module.createHandlerFromStore(presenceService, schedulers);
        Preconditions.checkNotNull(observableUseCase, "Cannot return null from a non-@Nullable @Provides method");
        return observableUseCase;
    }

    @Override
    public ObservableUseCase get() {
        // presenceServiceProvider.get() runs before defaultSchedulersProvider.get(). If either
        // throws, the module is not called.
        return createHandlerFromStore(module, presenceServiceProvider.get(), defaultSchedulersProvider.get());
    }
}
