/*
 * Produces CoreModule's JobExecutorSchedulerProvider from a SipThreadExecutor. get() resolves the
 * executor from its provider on every call and passes it, with the module, to the static method.
 * create() returns a factory bound to that module and provider. No result is kept here, so each
 * get() asks the module again.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.network.SipThreadExecutor;
import com.tallerex.mobile2019.scheduling.JobExecutorSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideJobExecutorSchedulerProviderFactory implements Factory<JobExecutorSchedulerProvider> {
  private final CoreModule module;

  /**
   * Resolved lazily: the executor is requested only when get() runs, not when the factory is
   * constructed.
   */
  private final Provider<SipThreadExecutor> sipThreadExecutorProvider;

  public CoreModule_ProvideJobExecutorSchedulerProviderFactory(CoreModule module,
      Provider<SipThreadExecutor> sipThreadExecutorProvider) {
    this.module = module;
    this.sipThreadExecutorProvider = sipThreadExecutorProvider;
  }

  @Override
  public JobExecutorSchedulerProvider get() {
    return provideJobExecutorSchedulerProvider(module, sipThreadExecutorProvider.get());
  }

  public static CoreModule_ProvideJobExecutorSchedulerProviderFactory create(CoreModule module,
      Provider<SipThreadExecutor> sipThreadExecutorProvider) {
    return new CoreModule_ProvideJobExecutorSchedulerProviderFactory(module, sipThreadExecutorProvider);
  }

  /**
   * A null from provideJobExecutorSchedulerProvider fails here with a NullPointerException, instead of reaching
   * the classes it is injected into.
   */
  public static JobExecutorSchedulerProvider provideJobExecutorSchedulerProvider(CoreModule instance,
      SipThreadExecutor sipThreadExecutor) {
    return Preconditions.checkNotNull(instance.provideJobExecutorSchedulerProvider(sipThreadExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
