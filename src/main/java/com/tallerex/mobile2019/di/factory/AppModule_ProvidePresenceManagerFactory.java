/*
 * Adapts AppModule.providePresenceManager to Dagger's Factory interface. The constructor, or the
 * static create method, stores the module and seven providers. get() resolves all seven and passes
 * the values to the static proxy method, which calls the module and rejects a null result. Callers
 * that already hold the seven values can call the proxy method directly and skip the providers.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.presence2.ContactPresenceUseCase;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presence3.PresenceResetHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for PresenceManager, built by AppModule from a context and six presence and event
 * collaborators.
 */
public final class AppModule_ProvidePresenceManagerFactory implements Factory<PresenceManager> {
    /**
     * This module builds the PresenceManager. The factory keeps no result, so the module is called
     * on every get().
     */
    private final AppModule module;
    /**
     * Each of the seven providers matches one parameter of providePresenceManager by type and
     * position, from the context first to the reset handler last.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PresenceUpdateUseCase> presenceUpdateUseCaseProvider;
    private final Provider<ContactStateStore> contactStateStoreProvider;
    private final Provider<PresenceService> presenceServiceProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ContactPresenceUseCase> contactPresenceUseCaseProvider;
    private final Provider<PresenceResetHandler> presenceResetHandlerProvider;

    /**
     * The constructor only stores its arguments and calls no provider, so nothing is built until
     * get() runs. Null arguments are not checked here and would only fail when get() calls them.
     */
    public AppModule_ProvidePresenceManagerFactory(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<PresenceUpdateUseCase> presenceUpdateUseCaseProvider,
            Provider<ContactStateStore> contactStateStoreProvider,
            Provider<PresenceService> presenceServiceProvider,
            Provider<EventBus> eventBusProvider,
            Provider<ContactPresenceUseCase> contactPresenceUseCaseProvider,
            Provider<PresenceResetHandler> presenceResetHandlerProvider) {
        // The providers are kept, not their values, so each get() sees whatever the providers hand
        // out at that moment.
        this.module = module;
        this.contextProvider = contextProvider;
        this.presenceUpdateUseCaseProvider = presenceUpdateUseCaseProvider;
        this.contactStateStoreProvider = contactStateStoreProvider;
        this.presenceServiceProvider = presenceServiceProvider;
        this.eventBusProvider = eventBusProvider;
        this.contactPresenceUseCaseProvider = contactPresenceUseCaseProvider;
        this.presenceResetHandlerProvider = presenceResetHandlerProvider;
    }

    @Override
    public PresenceManager get() {
        // All seven providers are resolved on every get(), in this fixed order, before the module
        // is called. A provider that throws stops the build before the module is reached.
        return proxyProvidePresenceManager(
                this.module,
                this.contextProvider.get(),
                this.presenceUpdateUseCaseProvider.get(),
                this.contactStateStoreProvider.get(),
                this.presenceServiceProvider.get(),
                this.eventBusProvider.get(),
                this.contactPresenceUseCaseProvider.get(),
                this.presenceResetHandlerProvider.get());
    }

    /**
     * Works the same as the constructor and takes the same parameter order, so positions and types
     * here must stay in step with the constructor and with get().
     */
    public static AppModule_ProvidePresenceManagerFactory create(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<PresenceUpdateUseCase> presenceUpdateUseCaseProvider,
            Provider<ContactStateStore> contactStateStoreProvider,
            Provider<PresenceService> presenceServiceProvider,
            Provider<EventBus> eventBusProvider,
            Provider<ContactPresenceUseCase> contactPresenceUseCaseProvider,
            Provider<PresenceResetHandler> presenceResetHandlerProvider) {
        return new AppModule_ProvidePresenceManagerFactory(module, contextProvider, presenceUpdateUseCaseProvider, contactStateStoreProvider, presenceServiceProvider, eventBusProvider, contactPresenceUseCaseProvider, presenceResetHandlerProvider);
    }

    /**
     * Each argument goes to provideSessionService in the same position. The local names differ
     * from the provider fields, but the types fix the mapping. A null result throws
     * NullPointerException with the message below rather than being injected.
     */
    public static PresenceManager proxyProvidePresenceManager(
            AppModule instance,
            Context context,
            PresenceUpdateUseCase presenceUpdateUseCase,
            ContactStateStore contactStateStore,
            PresenceService presenceService,
            EventBus eventBus,
            ContactPresenceUseCase contactPresenceUseCase,
            PresenceResetHandler presenceResetHandler) {
        // The null check wraps the module call directly. An exception thrown inside the module
        // passes through unchanged, and only a null return becomes a NullPointerException.
        return checkNotNull(instance.providePresenceManager(
                context,
                presenceUpdateUseCase,
                contactStateStore,
                presenceService,
                eventBus,
                contactPresenceUseCase,
                presenceResetHandler),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
