package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppSettings built from the Context by the app module's provideDeviceInfo. The module is
 * called again on every get().
 */
public final class StorageFactory2 implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory2(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    return provideStorage(module, contextProvider.get());
  }

  public static StorageFactory2 create(AppModule module, Provider<Context> contextProvider) {
    return new StorageFactory2(module, contextProvider);
  }

  public static AppSettings provideStorage(AppModule instance, Context context) {
    // A null result fails at once with NullPointerException.
    return Preconditions.checkNotNull(instance.provideDeviceInfo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
