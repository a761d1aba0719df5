/*
 * Belongs to the dependency wiring for application settings. A Context from its provider is handed
 * to the module, and the module's result is checked for null before it is returned.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppSettings built from the Context by the app module's provideAppSettings. The module is
 * called again on every get().
 */
public final class AppModule_ProvideAppSettingsFactory implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppSettingsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    // The Context is fetched anew on each call, so the provider decides whether the same Context
    // is reused.
    return provideAppSettings(module, contextProvider.get());
  }

  public static AppModule_ProvideAppSettingsFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppSettingsFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static AppSettings provideAppSettings(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppSettings(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
