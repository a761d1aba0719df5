/*
 * Supplies the FavoritesService by resolving three inputs and passing them to
 * AppModule.provideFavoritesService: a connection provider for LoginApi, a ContactSearchSource and
 * AppSettings. The static create builds the factory from the module and the three providers. get()
 * resolves those providers and delegates to provideInstance, which turns a null result into a
 * NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideFavoritesServiceFactory implements Factory<FavoritesService> {
  private final AppModule module;

  /**
   * Yields the ConnectionProvider wrapping LoginApi, which is passed on as it is; the service is
   * not given a LoginApi directly.
   */
  private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  private final Provider<ContactSearchSource> contactSearchSourceProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public AppModule_ProvideFavoritesServiceFactory(AppModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<ContactSearchSource> contactSearchSourceProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.loginApiConnectionProvider = loginApiConnectionProvider;
    this.contactSearchSourceProvider = contactSearchSourceProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static AppModule_ProvideFavoritesServiceFactory create(AppModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<ContactSearchSource> contactSearchSourceProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new AppModule_ProvideFavoritesServiceFactory(module, loginApiConnectionProvider, contactSearchSourceProvider, appSettingsProvider);
  }

  public static FavoritesService provideInstance(AppModule module,
      ConnectionProvider<LoginApi> loginApi, ContactSearchSource search, AppSettings appSettings) {
    return Preconditions.checkNotNull(module.provideFavoritesService(loginApi, search, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FavoritesService get() {
    // Providers are resolved left to right, so the connection provider is obtained first and
    // AppSettings last; each get() repeats all three lookups.
    return provideInstance(module, loginApiConnectionProvider.get(), contactSearchSourceProvider.get(), appSettingsProvider.get());
  }
}
