/*
 * Fulfils CallSettings by returning the RecentCallsManager from its provider, after passing it to
 * AppModule.bindCallSettings. get() reads the provider each time and delegates to the static
 * provideCallSettings, which create and the constructor make reachable through a factory instance.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.cache.RecentCallsManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands out the RecentCallsManager itself as CallSettings.
 */
public final class AppModule_BindCallSettingsFactory implements Factory<CallSettings> {
  private final AppModule module;

  /**
   * Whatever object this returns becomes the CallSettings; get() adds no caching of its own.
   */
  private final Provider<RecentCallsManager> recentCallsManagerProvider;

  /**
   * Stores the module and provider without checks; neither is touched until get().
   */
  public AppModule_BindCallSettingsFactory(AppModule module, Provider<RecentCallsManager> recentCallsManagerProvider) {
    this.module = module;
    this.recentCallsManagerProvider = recentCallsManagerProvider;
  }

  @Override
  public CallSettings get() {
    return provideCallSettings(module, recentCallsManagerProvider.get());
  }

  public static AppModule_BindCallSettingsFactory create(AppModule module,
      Provider<RecentCallsManager> recentCallsManagerProvider) {
    return new AppModule_BindCallSettingsFactory(module, recentCallsManagerProvider);
  }

  public static CallSettings provideCallSettings(AppModule instance, RecentCallsManager recentCallsManager) {
    // Its result is unused, and it runs before the null check. Consumers of CallSettings receive
    // exactly the recentCallsManager passed in.
    instance.bindCallSettings(recentCallsManager);
    // Throws NullPointerException if the provider gave null; otherwise the same reference comes
    // back, not a wrapper.
    return Preconditions.checkNotNull(recentCallsManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
