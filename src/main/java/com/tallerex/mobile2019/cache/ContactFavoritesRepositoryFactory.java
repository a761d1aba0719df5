package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.datalayer.repository.storage.ContactDataStorage;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new ContactFavoritesRepository on each get(). The storage and settings providers are
 * read at that moment.
 */
public final class ContactFavoritesRepositoryFactory implements Factory<ContactFavoritesRepository> {
    private final Provider<ContactDataStorage> datasourceProvider;
    private final Provider<AppSettings> settingsProvider;

    public ContactFavoritesRepositoryFactory(Provider<ContactDataStorage> datasourceProvider, Provider<AppSettings> settingsProvider) {
        this.datasourceProvider = datasourceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ContactFavoritesRepositoryFactory create(Provider<ContactDataStorage> datasourceProvider, Provider<AppSettings> settingsProvider) {
        return new ContactFavoritesRepositoryFactory(datasourceProvider, settingsProvider);
    }

    /**
     * Lets the repository be built from direct dependencies without providers.
     */
    public static ContactFavoritesRepository newInstance(ContactDataStorage contactDatasource, AppSettings settings) {
        return new ContactFavoritesRepository(contactDatasource, settings);
    }

    @Override
    public ContactFavoritesRepository get() {
        return newInstance(datasourceProvider.get(), settingsProvider.get());
    }
}
