/*
 * Builds the FavoritesManager from a ContactSearchSource, a FavoritesService and AppSettings.
 * get() resolves the three providers in that order. The static proxy then passes them to the
 * module's provideFavoritesManager and throws NullPointerException on a null result. No instance
 * is cached, so each get() calls the module again.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModule_ProvideFavoritesManagerFactory implements Factory<FavoritesManager> {
    private final AppModule module;
    /**
     * These field names match their types, but the parameter names in create and the proxy do not.
     * Follow the types to trace which value is which.
     */
    private final Provider<ContactSearchSource> contactSearchSourceProvider;
    private final Provider<FavoritesService> favoritesServiceProvider;
    private final Provider<AppSettings> appSettingsProvider;

    public AppModule_ProvideFavoritesManagerFactory(AppModule module, Provider<ContactSearchSource> cachingProvider, Provider<FavoritesService> favoritesServiceProvider, Provider<AppSettings> appSettingsProvider) {
        this.module = module;
        // The parameter named cachingProvider is the ContactSearchSource provider and is stored as
        // contactSearchSourceProvider.
        this.contactSearchSourceProvider = cachingProvider;
        this.favoritesServiceProvider = favoritesServiceProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    @Override
    public FavoritesManager get() {
        // Resolution order is search source, then favorites service, then settings, which matches
        // the parameter order of the module method.
        return proxyProvideFavoritesManager(module, contactSearchSourceProvider.get(), favoritesServiceProvider.get(), appSettingsProvider.get());
    }

    /**
     * Arguments go positionally to the constructor. Their names don't match the constructor's, but
     * the types fix which provider is which.
     */
    public static AppModule_ProvideFavoritesManagerFactory create(AppModule module, Provider<ContactSearchSource> favoritesServiceProvider, Provider<FavoritesService> activityNameProvider, Provider<AppSettings> appSettingsProvider) {
        return new AppModule_ProvideFavoritesManagerFactory(module, favoritesServiceProvider, activityNameProvider, appSettingsProvider);
    }

    /**
     * A null from provideFavoritesManager throws NullPointerException.
     */
    public static FavoritesManager proxyProvideFavoritesManager(AppModule instance, ContactSearchSource favoritesServiceProvider, FavoritesService activityNameProvider, AppSettings appSettingsProvider) {
        // Here favoritesServiceProvider holds the ContactSearchSource and activityNameProvider
        // holds the FavoritesService. Neither one is a Provider, whatever the names suggest.
        return checkNotNull(instance.provideFavoritesManager(favoritesServiceProvider, activityNameProvider, appSettingsProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
