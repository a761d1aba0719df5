/*
 * Supplies a LocalContactsDatasource by resolving a Context and an AppSettings from their
 * providers on each get() and passing them to AppModule.provideLocalContactsDatasource. The static
 * provide method holds both the module call and the null check. Code that already has the module
 * and both values can therefore get the datasource without constructing a factory.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.datasource.LocalContactsDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocalContactsDatasourceFactory implements Factory<LocalContactsDatasource> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<AppSettings> appSettingsProvider;

    public AppModule_ProvideLocalContactsDatasourceFactory(AppModule module, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static AppModule_ProvideLocalContactsDatasourceFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<AppSettings> appSettingsProvider) {
        return new AppModule_ProvideLocalContactsDatasourceFactory(module, contextProvider, appSettingsProvider);
    }

    public static LocalContactsDatasource provideLocalContactsDatasource(AppModule module, Context context,
            AppSettings settings) {
        LocalContactsDatasource localContacts = module.provideLocalContactsDatasource(context, settings);
        // If the module returns null, a NullPointerException is raised here, so code injected
        // through this path never receives a null datasource.
        Preconditions.checkNotNull(localContacts, "Cannot return null from a non-@Nullable @Provides method");
        return localContacts;
    }

    @Override
    public LocalContactsDatasource get() {
        return provideLocalContactsDatasource(module, contextProvider.get(), appSettingsProvider.get());
    }
}
