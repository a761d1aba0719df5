package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a LoginResultHolder into a RestCallback through the network module. Every get() fetches
 * the holder from its provider and calls the module again.
 */
public final class NetworkModule_CreateApiCallbackFactory implements Factory<RestCallback> {
  private final NetworkModule module;

  private final Provider<LoginResultHolder> dataSourceProvider;

  public NetworkModule_CreateApiCallbackFactory(NetworkModule module,
      Provider<LoginResultHolder> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public RestCallback get() {
    return createApiCallback(module, dataSourceProvider.get());
  }

  public static NetworkModule_CreateApiCallbackFactory create(NetworkModule module,
      Provider<LoginResultHolder> dataSourceProvider) {
    return new NetworkModule_CreateApiCallbackFactory(module, dataSourceProvider);
  }

  public static RestCallback createApiCallback(NetworkModule instance,
      LoginResultHolder dataSource) {
    // A null from createApiCallback throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.createApiCallback(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
