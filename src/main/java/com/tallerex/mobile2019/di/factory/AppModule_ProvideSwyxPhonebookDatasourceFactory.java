/*
 * Adapts AppModule.provideSwyxPhonebookDatasource to Dagger's Factory interface. get() draws the
 * connection provider and then the settings from their providers and hands both to the static
 * method, which calls the module and refuses a null result. Nothing is cached, so each call asks
 * the module again.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.datasource.SwyxPhonebookDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a SwyxPhonebookDatasource from AppModule. The field appSettingsProvider yields AppSettings, not
 * a Context, so go by its type.
 */
public final class AppModule_ProvideSwyxPhonebookDatasourceFactory implements Factory<SwyxPhonebookDatasource> {
    private final AppModule module;

    /**
     * This provider supplies the ConnectionProvider wrapper around LoginApi, not a LoginApi
     * itself. It is drawn before the settings on every get().
     */
    private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

    private final Provider<AppSettings> appSettingsProvider;

    /**
     * The constructor keeps the providers without querying them, so neither is resolved until
     * get() runs.
     */
    public AppModule_ProvideSwyxPhonebookDatasourceFactory(AppModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
            Provider<AppSettings> appSettingsProvider) {
        this.module = module;
        this.loginApiConnectionProvider = loginApiConnectionProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static AppModule_ProvideSwyxPhonebookDatasourceFactory create(AppModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
            Provider<AppSettings> appSettingsProvider) {
        return new AppModule_ProvideSwyxPhonebookDatasourceFactory(module, loginApiConnectionProvider, appSettingsProvider);
    }

    /**
     * Static path for callers that already hold the connection provider and settings. A null from
     * the module is turned into NullPointerException.
     */
    public static SwyxPhonebookDatasource provideSwyxPhonebookDatasource(AppModule module, ConnectionProvider<LoginApi> connectionProvider,
            AppSettings settings) {
        // An exception thrown inside the module passes through before the null check is reached.
        SwyxPhonebookDatasource phonebookDatasource = module.provideSwyxPhonebookDatasource(connectionProvider, settings);
        Preconditions.checkNotNull(phonebookDatasource, "Cannot return null from a non-@Nullable @Provides method");
        return phonebookDatasource;
    }

    @Override
    public SwyxPhonebookDatasource get() {
        return provideSwyxPhonebookDatasource(module, loginApiConnectionProvider.get(), appSettingsProvider.get());
    }
}
