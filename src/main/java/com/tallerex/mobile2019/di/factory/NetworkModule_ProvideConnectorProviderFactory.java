/*
 * Produces a Factory<LoginApi> for Dagger, so the injected value is itself a source of LoginApi
 * instances. The factory holds NetworkModule and seven Providers; get() resolves them all and
 * passes the values to the static provideConnectorProvider, which calls the module and rejects a
 * null result. Nothing is cached, so each get() asks every Provider again and returns whatever the
 * module builds for that call.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.LoginApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Provides a Factory of LoginApi rather than a LoginApi, so holders can obtain a LoginApi later.
 * Seven dependencies feed the network module.
 */
public final class NetworkModule_ProvideConnectorProviderFactory implements Factory<Factory<LoginApi>> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RestServiceEnvironment> restServiceEnvironmentProvider;

  /**
   * Android ConnectivityManager for the module; this factory never queries it, it only passes it
   * on.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * The TokenCache reaches the module through the parameter named config in
   * provideConnectorProvider.
   */
  private final Provider<TokenCache> tokenCacheProvider;

  /**
   * First of the two ThreadPoolExecutor Providers; it fills the executor parameter, the sixth
   * value after the module.
   */
  private final Provider<ThreadPoolExecutor> executorProvider;

  /**
   * This has the same type as executorProvider, so the compiler cannot catch the two being
   * swapped. Keep their order aligned with the last two parameters of provideConnectorProvider.
   */
  private final Provider<ThreadPoolExecutor> backgroundExecutorProvider;

  public NetworkModule_ProvideConnectorProviderFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<RestServiceEnvironment> restServiceEnvironmentProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<TokenCache> tokenCacheProvider,
      Provider<ThreadPoolExecutor> executorProvider,
      Provider<ThreadPoolExecutor> backgroundExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.restServiceEnvironmentProvider = restServiceEnvironmentProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.tokenCacheProvider = tokenCacheProvider;
    this.executorProvider = executorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  @Override
  public Factory<LoginApi> get() {
    // All seven providers are resolved on every get(), strictly in the module method's parameter
    // order.
    return provideConnectorProvider(module, contextProvider.get(), restServiceEnvironmentProvider.get(), connectivityManagerProvider.get(), appSettingsProvider.get(), tokenCacheProvider.get(), executorProvider.get(), backgroundExecutorProvider.get());
  }

  /**
   * Takes the same parameter order as the constructor; the two ThreadPoolExecutor Providers must
   * stay in executor, backgroundExecutor order here as well, since swapping them still compiles.
   */
  public static NetworkModule_ProvideConnectorProviderFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<RestServiceEnvironment> restServiceEnvironmentProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<TokenCache> tokenCacheProvider,
      Provider<ThreadPoolExecutor> executorProvider,
      Provider<ThreadPoolExecutor> backgroundExecutorProvider) {
    return new NetworkModule_ProvideConnectorProviderFactory(module, contextProvider, restServiceEnvironmentProvider, connectivityManagerProvider, appSettingsProvider, tokenCacheProvider, executorProvider, backgroundExecutorProvider);
  }

  /**
   * Callable directly with already resolved values; the returned Factory<LoginApi> is passed back
   * unchanged, so whether its get() builds a new LoginApi each time is up to the module.
   */
  public static Factory<LoginApi> provideConnectorProvider(NetworkModule instance,
      Context context, RestServiceEnvironment restServiceEnvironment, ConnectivityManager connectivityManager,
      AppSettings appSettings, TokenCache config, ThreadPoolExecutor executor,
      ThreadPoolExecutor backgroundExecutor) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideConnectorProvider(context, restServiceEnvironment, connectivityManager, appSettings, config, executor, backgroundExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
