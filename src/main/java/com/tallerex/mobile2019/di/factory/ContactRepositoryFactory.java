/*
 * Holds two bindings in one class. The instance form supplies a PresenceUpdater: get() resolves a
 * ContactStateStore and a PresenceService and passes them to AppModule.providePresenceUpdater. The
 * two-argument create returns a separate Factory for the call.repository ContactRepository. That
 * factory is a lambda that resolves the cache ContactRepository on each get() and passes it
 * through AppModule.bindContactRepository. Both paths reject a null result from the module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PresenceUpdater from AppModule, built from a ContactStateStore and a PresenceService.
 * Each get() builds again, since no instance is cached here. The two-argument create hands out the
 * cache ContactRepository it receives as the call.repository ContactRepository.
 */
public final class ContactRepositoryFactory implements Factory<PresenceUpdater> {
    private final AppModule module;

    private final Provider<ContactStateStore> repositoryProvider;

    private final Provider<PresenceService> statusProvider;

    public ContactRepositoryFactory(AppModule module, Provider<ContactStateStore> repositoryProvider,
            Provider<PresenceService> statusProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.statusProvider = statusProvider;
    }

    public static ContactRepositoryFactory create(AppModule module,
            Provider<ContactStateStore> repositoryProvider, Provider<PresenceService> statusProvider) {
        return new ContactRepositoryFactory(module, repositoryProvider, statusProvider);
    }

    /**
     * Despite its name, this returns a PresenceUpdater. It is told apart from the two-argument
     * overload below only by its parameter count and types.
     */
    public static PresenceUpdater provideContactRepository(AppModule module,
            ContactStateStore stateStore, PresenceService presenceService) {
        PresenceUpdater presenceUpdater = module.providePresenceUpdater(stateStore, presenceService);
        Preconditions.checkNotNull(presenceUpdater, "Cannot return null from a non-@Nullable @Provides method");
        return presenceUpdater;
    }

    /**
     * The lambda captures module and repositoryProvider, so the returned Factory holds no
     * PresenceUpdater state and never reads this class's fields.
     */
    public static Factory<ContactRepository> create(final AppModule module, final Provider<com.tallerex.mobile2019.cache.ContactRepository> repositoryProvider) {
        return () -> provideContactRepository(module, repositoryProvider.get());
    }

    public static ContactRepository provideContactRepository(
        final AppModule module,
        final com.tallerex.mobile2019.cache.ContactRepository repository) {
        // the bound repository is the one returned by bindContactRepository
        ContactRepository bound = module.bindContactRepository(repository);
        Preconditions.checkNotNull(bound, "Cannot return null from a non-@Nullable @Provides method");
        return bound;
    }

    @Override
    public PresenceUpdater get() {
        // This calls the three-argument overload, so the result is the PresenceUpdater and not a
        // ContactRepository.
        return provideContactRepository(module, repositoryProvider.get(), statusProvider.get());
    }
}
