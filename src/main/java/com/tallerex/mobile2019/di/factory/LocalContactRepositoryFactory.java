/*
 * Supplies the cache2 ContactRepository by resolving an Android Context from contextProvider on
 * each get() and handing it to module.provideLocalStorage. The static
 * provideLocalContactRepository does the work so it can be called without a factory instance, and
 * Dagger's Preconditions.checkNotNull turns a null result into a NullPointerException with the
 * given message.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.cache2.ContactRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the cache2 ContactRepository, not the call.repository type of the same simple
 * name that ContactRepositoryFactory returns.
 */
public final class LocalContactRepositoryFactory implements Factory<ContactRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    public LocalContactRepositoryFactory(
        final AppModule module,
        final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocalContactRepositoryFactory create(
        final AppModule module,
        final Provider<Context> contextProvider) {
        return new LocalContactRepositoryFactory(module, contextProvider);
    }

    public static ContactRepository provideLocalContactRepository(
        final AppModule module,
        final Context context) {
        ContactRepository repository = module.provideLocalStorage(context);
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public ContactRepository get() {
        // The Context is fetched again on every call and nothing is cached here, so whether
        // callers share one repository is up to provideLocalStorage.
        return provideLocalContactRepository(module, contextProvider.get());
    }
}
