/*
 * Creates the RestCallback used by the network wiring. get() reads a LoginResultHolder from its
 * provider and asks the network module's createApiCallback for a callback given that holder.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_CreateApiCallbackFactory implements Factory<RestCallback> {
  private final NetworkModule module;

  private final Provider<LoginResultHolder> loginResultHolderProvider;

  public NetworkModule_CreateApiCallbackFactory(NetworkModule module,
      Provider<LoginResultHolder> loginResultHolderProvider) {
    this.module = module;
    this.loginResultHolderProvider = loginResultHolderProvider;
  }

  @Override
  public RestCallback get() {
    // The holder is requested on every call, so each callback is created from whatever holder the
    // provider supplies at that moment.
    return createApiCallback(module, loginResultHolderProvider.get());
  }

  public static NetworkModule_CreateApiCallbackFactory create(NetworkModule module,
      Provider<LoginResultHolder> loginResultHolderProvider) {
    return new NetworkModule_CreateApiCallbackFactory(module, loginResultHolderProvider);
  }

  public static RestCallback createApiCallback(NetworkModule instance,
      LoginResultHolder loginResultHolder) {
    // Here the module's returned object is what gets checked and returned, so a null from
    // createApiCallback raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createApiCallback(loginResultHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
