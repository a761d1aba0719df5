/*
 * Exposes NetworkModule.provideIoExecutor as a Factory of ThreadPoolExecutor with no dependencies.
 * A null return throws a NullPointerException instead of being injected.
 */
package com.tallerex.mobile2019.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ThreadPoolExecutor;

public final class NetworkModule_ProvideIoExecutorFactory implements Factory<ThreadPoolExecutor> {
  private final NetworkModule module;

  public NetworkModule_ProvideIoExecutorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ThreadPoolExecutor get() {
    return provideIoExecutor(module);
  }

  public static NetworkModule_ProvideIoExecutorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideIoExecutorFactory(module);
  }

  public static ThreadPoolExecutor provideIoExecutor(NetworkModule module) {
    // Nothing is cached here, so whether callers share one executor is decided by the module
    // method alone.
    return Preconditions.checkNotNull(module.provideIoExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
