/*
 * Makes a MainThreadSchedulerProvider available wherever an ObserveSchedulerProvider is injected.
 * get() pulls the concrete provider and returns that same object under the interface type.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.MainThreadSchedulerProvider;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_BindObserveSchedulerProviderFactory implements Factory<ObserveSchedulerProvider> {
  private final CoreModule module;

  private final Provider<MainThreadSchedulerProvider> mainThreadSchedulerProviderProvider;

  public CoreModule_BindObserveSchedulerProviderFactory(CoreModule module,
      Provider<MainThreadSchedulerProvider> mainThreadSchedulerProviderProvider) {
    this.module = module;
    this.mainThreadSchedulerProviderProvider = mainThreadSchedulerProviderProvider;
  }

  @Override
  public ObserveSchedulerProvider get() {
    // The main-thread provider is looked up again on each call, so whether calls return the same
    // object depends on that provider.
    return provideObserveSchedulerProvider(module, mainThreadSchedulerProviderProvider.get());
  }

  public static CoreModule_BindObserveSchedulerProviderFactory create(CoreModule module,
      Provider<MainThreadSchedulerProvider> mainThreadSchedulerProviderProvider) {
    return new CoreModule_BindObserveSchedulerProviderFactory(module, mainThreadSchedulerProviderProvider);
  }

  public static ObserveSchedulerProvider provideObserveSchedulerProvider(CoreModule instance,
      MainThreadSchedulerProvider schedulerProvider) {
    // The core module's bind method is called, but its return value is not used. Callers receive
    // the schedulerProvider argument itself, so a null argument reaches this call first and then
    // fails the null check below.
    instance.bindObserveSchedulerProvider(schedulerProvider);
    return Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable @Provides method");
  }
}
