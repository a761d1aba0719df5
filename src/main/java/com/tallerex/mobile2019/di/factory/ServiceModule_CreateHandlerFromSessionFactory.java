/*
 * Turns a ContactStateStore and DefaultSchedulers into an ObservableUseCase by delegating to
 * ServiceModule.createHandlerFromSession. The factory only stores providers. get() resolves them
 * and passes the values to the static method, which enforces a non-null result.
 * SwyxServiceComponent obtains this factory through create() and wraps it in DoubleCheck as
 * forwardingUseCaseProvider, so within one component the module is called once and the use case is
 * shared.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * One of two ObservableUseCase factories here. This one builds from a ContactStateStore via
 * createHandlerFromSession; ServiceModule_CreateHandlerFromTlsFactory builds from a CloudConnectorService.
 */
public final class ServiceModule_CreateHandlerFromSessionFactory implements Factory<ObservableUseCase> {
    private final ServiceModule module;
    private final Provider<ContactStateStore> contactStateStoreProvider;
    private final Provider<DefaultSchedulers> defaultSchedulersProvider;
    /**
     * Providers are kept unresolved, so building the factory fetches nothing. The store and
     * schedulers are first requested in get().
     */
    public ServiceModule_CreateHandlerFromSessionFactory(final ServiceModule module, final Provider<ContactStateStore> stateStore, final Provider<DefaultSchedulers> schedulers) {
        this.module = module;
        contactStateStoreProvider = stateStore;
        defaultSchedulersProvider = schedulers;
    }

    public static ServiceModule_CreateHandlerFromSessionFactory create(
        final ServiceModule module,
        final Provider<ContactStateStore> stateStore,
        final Provider<DefaultSchedulers> schedulers) {
        return new ServiceModule_CreateHandlerFromSessionFactory(module, stateStore, schedulers);
    }

    public static ObservableUseCase createHandlerFromSession(
        final ServiceModule module,
        final ContactStateStore stateStore,
        final DefaultSchedulers schedulers) {
        // Static, so a caller that already holds the store and schedulers can build the use case
        // without any Provider.
        ObservableUseCase useCase = module.createHandlerFromSession(stateStore, schedulers);
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public ObservableUseCase get() {
        // Fetches both dependencies and calls the module on every get().
        return createHandlerFromSession(module, contactStateStoreProvider.get(), defaultSchedulersProvider.get());
    }
}
