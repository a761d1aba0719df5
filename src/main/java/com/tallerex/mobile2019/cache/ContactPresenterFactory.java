/*
 * Dagger factory that builds a CurrentUserManager from five providers: a ConnectionProvider for
 * LoginApi, a ContactStateStore, a ContactNameFormatter, AppSettings and an EventBus. create
 * stores the providers. get resolves each of them on every call and hands them to newInstance,
 * which passes them to the CurrentUserManager constructor in that same order. Nothing is cached,
 * so every get call yields a new manager.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContactPresenterFactory implements Factory<CurrentUserManager> {
    private final Provider<ConnectionProvider<LoginApi>> datastoreProvider;
    private final Provider<ContactStateStore> contactsProvider;
    private final Provider<ContactNameFormatter> favoritesProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<EventBus> configProvider;

    public ContactPresenterFactory(Provider<ConnectionProvider<LoginApi>> datastoreProvider, Provider<ContactStateStore> contactsProvider, Provider<ContactNameFormatter> favoritesProvider,Provider<AppSettings> settingsProvider,Provider<EventBus> configProvider) {
        this.datastoreProvider = datastoreProvider;
        this.contactsProvider = contactsProvider;
        this.favoritesProvider = favoritesProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
    }

    public static ContactPresenterFactory create(Provider<ConnectionProvider<LoginApi>> datastoreProvider, Provider<ContactStateStore> contactsProvider,Provider<ContactNameFormatter> favoritesProvider,Provider<AppSettings> settingsProvider,Provider<EventBus> configProvider) {
        return new ContactPresenterFactory(datastoreProvider, contactsProvider, favoritesProvider,settingsProvider,configProvider);
    }

    /**
     * Parameter names follow the provider fields, and the types show what each one holds:
     * datastore is the LoginApi connection, contacts is the ContactStateStore, favorites is the
     * ContactNameFormatter and config is the EventBus.
     */
    public static CurrentUserManager newInstance(ConnectionProvider<LoginApi> datastore, ContactStateStore contacts,ContactNameFormatter favorites, AppSettings settings,EventBus config) {
        return new CurrentUserManager(datastore, contacts, favorites,settings,config);
    }

    @Override
    public CurrentUserManager get() {
        // Each provider is resolved here, once per call, in the order newInstance expects.
        return newInstance(datastoreProvider.get(), contactsProvider.get(), favoritesProvider.get(),settingsProvider.get(),configProvider.get());
    }
}
