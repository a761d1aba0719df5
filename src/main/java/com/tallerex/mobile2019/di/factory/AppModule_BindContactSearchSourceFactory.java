/*
 * Exposes the ContactFavoritesRepository as the ContactSearchSource. get() obtains the repository
 * from its provider and passes it, with the stored AppModule, through the static
 * provideContactSearchSource.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.cache.ContactFavoritesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_BindContactSearchSourceFactory implements Factory<ContactSearchSource> {
    private final AppModule module;
    private final Provider<ContactFavoritesRepository> repositoryProvider;

    public AppModule_BindContactSearchSourceFactory(AppModule module, Provider<ContactFavoritesRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    public static AppModule_BindContactSearchSourceFactory create(AppModule module, Provider<ContactFavoritesRepository> repositoryProvider) {
        return new AppModule_BindContactSearchSourceFactory(module, repositoryProvider);
    }

    public static ContactSearchSource provideContactSearchSource(AppModule instance, ContactFavoritesRepository contactFavoritesRepository) {
        // The module's bindContactSearchSource is invoked, but its return value is discarded. The
        // repository argument itself becomes the result, which compiles only because
        // ContactFavoritesRepository is assignable to ContactSearchSource.
        instance.bindContactSearchSource(contactFavoritesRepository);
        // The null check covers the repository, not the module's return, so a null repository
        // reaching this line throws NullPointerException.
        return Preconditions.checkNotNull(contactFavoritesRepository, "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ContactSearchSource get() {
        return provideContactSearchSource(this.module, this.repositoryProvider.get());
    }
}
