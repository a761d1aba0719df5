/*
 * Exposes NetworkModule.provideServerConfig as a Factory of RestServiceEnvironment. get() goes
 * through the static method, which calls the module and turns a null result into a
 * NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.config.RestServiceEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServerConfigFactory implements Factory<RestServiceEnvironment> {
  private final NetworkModule module;

  public NetworkModule_ProvideServerConfigFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RestServiceEnvironment get() {
    // Nothing is cached; each get() calls the module method again.
    return provideServerConfig(module);
  }

  public static NetworkModule_ProvideServerConfigFactory create(NetworkModule module) {
    return new NetworkModule_ProvideServerConfigFactory(module);
  }

  public static RestServiceEnvironment provideServerConfig(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideServerConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
