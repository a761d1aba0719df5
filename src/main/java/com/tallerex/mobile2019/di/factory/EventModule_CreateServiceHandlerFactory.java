/*
 * Feeds EventModule.createServiceHandler from two providers, a CallRepository and
 * DefaultSchedulers, so that Dagger can request the call-stream use case without knowing the
 * module. get() resolves both providers and passes them through the static proxy, which also
 * performs the null check.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class EventModule_CreateServiceHandlerFactory implements Factory<ObservableUseCase> {
    private final EventModule module;
    /**
     * Only the provider is stored; the repository itself is resolved per get().
     */
    private final Provider<CallRepository> callRepository;
    private final Provider<DefaultSchedulers> defaultSchedulersProvider;

    public EventModule_CreateServiceHandlerFactory(EventModule module, final Provider<CallRepository> callRepository, final Provider<DefaultSchedulers> defaultSchedulersProvider) {
        this.module = module;
        this.callRepository = callRepository;
        this.defaultSchedulersProvider = defaultSchedulersProvider;
    }

    /**
     * Repository and defaultSchedulersProvider are fetched on each call, so each result wraps a fresh
     * observeCalls stream.
     */
    @Override
    public ObservableUseCase get() {
        return proxyCreateServiceHandler(module, callRepository.get(), defaultSchedulersProvider.get());
    }

    /**
     * Static form of the constructor; it stores the providers without calling them.
     */
    public static EventModule_CreateServiceHandlerFactory create(EventModule module, final Provider<CallRepository> callRepository, final Provider<DefaultSchedulers> defaultSchedulersProvider) {
        return new EventModule_CreateServiceHandlerFactory(module, callRepository, defaultSchedulersProvider);
    }

    /**
     * The third argument is already a DefaultSchedulers value, not a provider; a null return from
     * the module becomes a NullPointerException with the fixed message.
     */
    public static ObservableUseCase proxyCreateServiceHandler(final EventModule instance, CallRepository domain, DefaultSchedulers defaultSchedulersProvider) {
        return Preconditions.checkNotNull(instance.createServiceHandler(domain, defaultSchedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
