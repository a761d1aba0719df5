/*
 * Supplies a sip.repository ContactRepository to injection by taking a data.cache
 * ContactRepository from repositoryProvider, passing it to module.bindAudioCodec, and returning
 * that same object cast to the sip.repository type. get() fetches a fresh input on each call and
 * delegates to the static provideContactRepository, which can also be called directly with values
 * already in hand.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.repository.ContactRepository;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

public final class ContactRepositoryFactory implements b_2<ContactRepository> {
    private final AppModule module;
    private final a_2<com.tallerex.mobile2019.data.cache.ContactRepository> repositoryProvider;
    public ContactRepositoryFactory(final AppModule module, final a_2<com.tallerex.mobile2019.data.cache.ContactRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    public static ContactRepositoryFactory create(final AppModule module, final a_2<com.tallerex.mobile2019.data.cache.ContactRepository> repositoryProvider) {
        return new ContactRepositoryFactory(module, repositoryProvider);
    }

    public static ContactRepository provideContactRepository(
        final AppModule module,
        final com.tallerex.mobile2019.data.cache.ContactRepository repository) {
        // Any return value of bindAudioCodec is discarded, and this call comes before the check
        // below, so a null argument reaches the module first.
        module.bindAudioCodec(repository);
        // the bound repository is the one passed in
        c_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
        // The cast succeeds only if the passed object is also a sip.repository ContactRepository;
        // otherwise Java throws ClassCastException here, after bindAudioCodec has already run.
        return (ContactRepository) repository;
    }

    @Override
    public ContactRepository get() {
        return provideContactRepository(module, repositoryProvider.get());
    }
}
