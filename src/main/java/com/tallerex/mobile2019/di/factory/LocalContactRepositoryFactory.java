package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.data.cache.local.ContactRepository;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Produces the data.cache.local ContactRepository, not the sip.repository type of the same simple
 * name that ContactRepositoryFactory returns.
 */
public final class LocalContactRepositoryFactory implements b_2<ContactRepository> {
    private final AppModule module;
    private final a_2<Context> contextProvider;
    public LocalContactRepositoryFactory(
        final AppModule module,
        final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocalContactRepositoryFactory create(
        final AppModule module,
        final a_2<Context> contextProvider) {
        return new LocalContactRepositoryFactory(module, contextProvider);
    }

    public static ContactRepository provideLocalContactRepository(
        final AppModule module,
        final Context context) {
        ContactRepository repository = module.provideLocalStorage(context);
        c_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public ContactRepository get() {
        // A Context is fetched and provideLocalStorage called on each get(); any reuse is up to
        // the module.
        return provideLocalContactRepository(module, contextProvider.get());
    }
}
