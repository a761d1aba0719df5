/*
 * Lets Dagger obtain WorkerSchedulers from CoreModule and two Providers. Each get() pulls a
 * JobExecutorSchedulerProvider and an ObserveSchedulerProvider from the Providers and hands both
 * to the static provideWorkerSchedulers, which asks the module to combine them. No result is
 * stored, so whether instances are shared depends entirely on the two Providers and the module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.JobExecutorSchedulerProvider;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Combines the job-executor scheduler source with the observe-side scheduler provider into
 * WorkerSchedulers, through the core module.
 */
public final class CoreModule_ProvideWorkerSchedulersFactory implements Factory<WorkerSchedulers> {
  private final CoreModule module;

  private final Provider<JobExecutorSchedulerProvider> jobExecutorSchedulerProviderProvider;

  private final Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider;

  public CoreModule_ProvideWorkerSchedulersFactory(CoreModule module,
      Provider<JobExecutorSchedulerProvider> jobExecutorSchedulerProviderProvider,
      Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
    this.module = module;
    this.jobExecutorSchedulerProviderProvider = jobExecutorSchedulerProviderProvider;
    this.observeSchedulerProviderProvider = observeSchedulerProviderProvider;
  }

  @Override
  public WorkerSchedulers get() {
    // Both providers are resolved on every get(), in the order provideWorkerSchedulers expects: the
    // source first, then the observe scheduler.
    return provideWorkerSchedulers(module, jobExecutorSchedulerProviderProvider.get(), observeSchedulerProviderProvider.get());
  }

  /**
   * Only forwards to the constructor, so the module and both Providers are stored exactly as given
   * and nothing is resolved until get() is called.
   */
  public static CoreModule_ProvideWorkerSchedulersFactory create(CoreModule module,
      Provider<JobExecutorSchedulerProvider> jobExecutorSchedulerProviderProvider,
      Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider) {
    return new CoreModule_ProvideWorkerSchedulersFactory(module, jobExecutorSchedulerProviderProvider, observeSchedulerProviderProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds both scheduler objects; how
   * source and observeSchedulerProvider are combined is left to the module.
   */
  public static WorkerSchedulers provideWorkerSchedulers(CoreModule instance,
      JobExecutorSchedulerProvider source, ObserveSchedulerProvider observeSchedulerProvider) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideWorkerSchedulers(source, observeSchedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
