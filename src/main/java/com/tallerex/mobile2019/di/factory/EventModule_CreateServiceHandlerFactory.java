package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the ObservableUseCase over the repository's call stream through createServiceHandler,
 * not the SIP error stream.
 */
@SuppressWarnings("all")
public final class EventModule_CreateServiceHandlerFactory implements Factory<ObservableUseCase> {
    private final EventModule module;
    private final Provider<CallRepository> callRepository;
    private final Provider<DefaultSchedulers> schedulers;

    public EventModule_CreateServiceHandlerFactory(EventModule module, final Provider<CallRepository> callRepository, final Provider<DefaultSchedulers> schedulers) {
        this.module = module;
        this.callRepository = callRepository;
        this.schedulers = schedulers;
    }

    /**
     * Repository and schedulers are fetched on each call, so each result wraps a fresh
     * observeCalls stream.
     */
    @Override
    public ObservableUseCase get() {
        return proxyCreateServiceHandler(module, callRepository.get(), schedulers.get());
    }

    public static EventModule_CreateServiceHandlerFactory create(EventModule module, final Provider<CallRepository> callRepository, final Provider<DefaultSchedulers> schedulers) {
        return new EventModule_CreateServiceHandlerFactory(module, callRepository, schedulers);
    }

    /**
     * A null use case from the module throws NullPointerException.
     */
    public static ObservableUseCase proxyCreateServiceHandler(final EventModule instance, CallRepository domain, DefaultSchedulers schedulers) {
        return Preconditions.checkNotNull(instance.createServiceHandler(domain, schedulers), "Cannot return null from a non-@Nullable @Provides method");
    }
}
