/*
 * Supplies a BackgroundExecutor by returning the HttpExecutor obtained from its provider as that
 * type, after passing it through the core module's bindBackgroundExecutor.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.network.HttpExecutor;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideBackgroundExecutorFactory implements Factory<BackgroundExecutor> {
  private final CoreModule module;

  private final Provider<HttpExecutor> httpExecutorProvider;

  public CoreModule_ProvideBackgroundExecutorFactory(CoreModule module, Provider<HttpExecutor> httpExecutorProvider) {
    this.module = module;
    this.httpExecutorProvider = httpExecutorProvider;
  }

  @Override
  public BackgroundExecutor get() {
    // Each call asks httpExecutorProvider again, so whether the same executor comes back is up to
    // that provider.
    return provideBackgroundExecutor(module, httpExecutorProvider.get());
  }

  public static CoreModule_ProvideBackgroundExecutorFactory create(CoreModule module,
      Provider<HttpExecutor> httpExecutorProvider) {
    // Only stores the module and provider; the HttpExecutor is not requested until get().
    return new CoreModule_ProvideBackgroundExecutorFactory(module, httpExecutorProvider);
  }

  public static BackgroundExecutor provideBackgroundExecutor(CoreModule instance,
      HttpExecutor httpExecutor) {
    // The result is unused. It is called before the null check, so a null httpExecutor reaches it
    // before NullPointerException is thrown.
    instance.bindBackgroundExecutor(httpExecutor);
    return Preconditions.checkNotNull(httpExecutor, "Cannot return null from a non-@Nullable @Provides method");
  }
}
