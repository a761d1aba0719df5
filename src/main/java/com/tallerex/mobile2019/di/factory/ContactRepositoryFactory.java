package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.core.repository.StateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PresenceUpdater from AppModule, built from a StateStore and a PresenceService. Each
 * get() builds again, since no instance is cached here.
 */
public final class ContactRepositoryFactory implements Factory<PresenceUpdater> {
    private final AppModule module;

    private final Provider<StateStore> repositoryProvider;

    private final Provider<PresenceService> statusProvider;

    public ContactRepositoryFactory(AppModule module, Provider<StateStore> repositoryProvider,
            Provider<PresenceService> statusProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.statusProvider = statusProvider;
    }

    public static ContactRepositoryFactory create(AppModule module,
            Provider<StateStore> repositoryProvider, Provider<PresenceService> statusProvider) {
        return new ContactRepositoryFactory(module, repositoryProvider, statusProvider);
    }

    /**
     * Static path for callers that already hold both dependencies. The module must not return
     * null, or this throws NullPointerException.
     */
    public static PresenceUpdater provideContactRepository(AppModule module,
            StateStore stateStore, PresenceService presenceService) {
        PresenceUpdater presenceUpdater = module.providePresenceUpdater(stateStore, presenceService);
        Preconditions.checkNotNull(presenceUpdater, "Cannot return null from a non-@Nullable @Provides method");
        return (PresenceUpdater) presenceUpdater;
    }

    @Override
    public PresenceUpdater get() {
        return provideContactRepository(module, repositoryProvider.get(), statusProvider.get());
    }
}
