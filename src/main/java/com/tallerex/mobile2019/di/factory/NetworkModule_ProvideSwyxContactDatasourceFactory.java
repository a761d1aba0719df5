/*
 * Supplies the SwyxContactDatasource. get() resolves a ConnectionProvider<LoginApi>, the
 * AppSettings and a ContactRepository from three providers. It passes them, with the stored
 * NetworkModule, to the static provideSwyxContactDatasource, which forwards to the module. The
 * ContactRepository here comes from the cache2 package, not the call.repository type that other
 * factories in this package use.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;
import com.tallerex.mobile2019.cache2.ContactRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSwyxContactDatasourceFactory implements Factory<SwyxContactDatasource> {
    private final NetworkModule module;
    private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;
    private final Provider<AppSettings> appSettingsProvider;
    /**
     * Typed on the cache2 ContactRepository, so supplying a provider of the call.repository type
     * would not compile.
     */
    private final Provider<ContactRepository> contactRepositoryProvider;

    public NetworkModule_ProvideSwyxContactDatasourceFactory(NetworkModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider, Provider<AppSettings> appSettingsProvider, Provider<ContactRepository> contactRepositoryProvider) {
        this.module = module;
        this.loginApiConnectionProvider = loginApiConnectionProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
    }

    public static NetworkModule_ProvideSwyxContactDatasourceFactory create(NetworkModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider, Provider<AppSettings> appSettingsProvider, Provider<ContactRepository> contactRepositoryProvider) {
        return new NetworkModule_ProvideSwyxContactDatasourceFactory(module, loginApiConnectionProvider, appSettingsProvider, contactRepositoryProvider);
    }

    /**
     * A null result from provideSwyxContactDatasource throws NullPointerException with the message below.
     */
    public static SwyxContactDatasource provideSwyxContactDatasource(NetworkModule instance, ConnectionProvider<LoginApi> sipSessionProvider, AppSettings appPreferences, ContactRepository contactRepository) {
        return Preconditions.checkNotNull(instance.provideSwyxContactDatasource(sipSessionProvider, appPreferences, contactRepository), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public SwyxContactDatasource get() {
        // Providers are resolved left to right: connection, then settings, then repository. The
        // static method's parameter names differ from the field names, so keep positions aligned
        // when editing.
        return provideSwyxContactDatasource(this.module, this.loginApiConnectionProvider.get(), this.appSettingsProvider.get(), this.contactRepositoryProvider.get());
    }
}
