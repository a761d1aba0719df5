/*
 * Dagger factory that builds a new ContactFavoritesRepository on every get call, pulling a
 * ContactRepository and AppSettings from their providers at that moment. create wraps the two
 * providers, and newInstance builds the repository directly from dependencies that are already
 * resolved.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.cache2.ContactRepository;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContactFavoritesRepositoryFactory implements Factory<ContactFavoritesRepository> {
    private final Provider<ContactRepository> datasourceProvider;
    private final Provider<AppSettings> settingsProvider;

    public ContactFavoritesRepositoryFactory(Provider<ContactRepository> datasourceProvider, Provider<AppSettings> settingsProvider) {
        this.datasourceProvider = datasourceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ContactFavoritesRepositoryFactory create(Provider<ContactRepository> datasourceProvider, Provider<AppSettings> settingsProvider) {
        return new ContactFavoritesRepositoryFactory(datasourceProvider, settingsProvider);
    }

    public static ContactFavoritesRepository newInstance(ContactRepository contactDatasource, AppSettings settings) {
        return new ContactFavoritesRepository(contactDatasource, settings);
    }

    @Override
    public ContactFavoritesRepository get() {
        // Both providers are queried on each call, so this factory caches no instance.
        return newInstance(datasourceProvider.get(), settingsProvider.get());
    }
}
