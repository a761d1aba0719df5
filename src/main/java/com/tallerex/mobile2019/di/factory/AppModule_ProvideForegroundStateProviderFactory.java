/*
 * Supplies ForegroundStateProvider by resolving the Context provider on each get(). It hands the
 * Context to AppModule.provideForegroundStateProvider through the static method, which turns a
 * null result into a NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideForegroundStateProviderFactory implements Factory<ForegroundStateProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideForegroundStateProviderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForegroundStateProvider get() {
    // The module casts the context's application context, so an application that does not
    // implement ForegroundStateProvider fails with ClassCastException before the null check is
    // reached.
    return provideForegroundStateProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideForegroundStateProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideForegroundStateProviderFactory(module, contextProvider);
  }

  public static ForegroundStateProvider provideForegroundStateProvider(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideForegroundStateProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
