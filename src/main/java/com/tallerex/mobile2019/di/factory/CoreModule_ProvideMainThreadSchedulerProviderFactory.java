/*
 * Supplies CoreModule's MainThreadSchedulerProvider. The module method takes no dependencies, so
 * the factory holds only the module, and each get() goes through the static method, which calls
 * the module again.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.MainThreadSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideMainThreadSchedulerProviderFactory implements Factory<MainThreadSchedulerProvider> {
  private final CoreModule module;

  public CoreModule_ProvideMainThreadSchedulerProviderFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public MainThreadSchedulerProvider get() {
    return provideMainThreadSchedulerProvider(module);
  }

  public static CoreModule_ProvideMainThreadSchedulerProviderFactory create(CoreModule module) {
    return new CoreModule_ProvideMainThreadSchedulerProviderFactory(module);
  }

  /**
   * Provides the MainThreadSchedulerProvider through provideMainThreadSchedulerProvider. A null result throws a
   * NullPointerException.
   */
  public static MainThreadSchedulerProvider provideMainThreadSchedulerProvider(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideMainThreadSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
