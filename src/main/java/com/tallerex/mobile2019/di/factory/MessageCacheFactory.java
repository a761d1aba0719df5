package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.config.RestServiceEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageCacheFactory implements Factory<RestServiceEnvironment> {
  private final NetworkModule module;

  public MessageCacheFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RestServiceEnvironment get() {
    // Asks the module on each get(). Any sharing of the environment instance is up to
    // NetworkModule.
    return provideMessageCache(module);
  }

  public static MessageCacheFactory create(NetworkModule module) {
    return new MessageCacheFactory(module);
  }

  /**
   * A null from provideServerConfig fails here with a NullPointerException carrying the message
   * below.
   */
  public static RestServiceEnvironment provideMessageCache(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideServerConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
