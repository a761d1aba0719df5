/*
 * Adapts AppModule.provideCallModeChecker to Dagger's Factory. get() resolves the AudioManager
 * from its provider and forwards it, with the module, to the static provideCallModeChecker, which
 * turns a null result into a NullPointerException. create() and the constructor build the same
 * factory.
 */
package com.tallerex.mobile2019.di.factory;

import android.media.AudioManager;

import com.tallerex.mobile2019.device.CallModeChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCallModeCheckerFactory implements Factory<CallModeChecker> {
  private final AppModule module;

  private final Provider<AudioManager> audioManagerProvider;

  public AppModule_ProvideCallModeCheckerFactory(AppModule module, Provider<AudioManager> audioManagerProvider) {
    this.module = module;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public CallModeChecker get() {
    // Nothing is cached: each get() calls the module again, which builds a new CallModeChecker
    // every time.
    return provideCallModeChecker(module, audioManagerProvider.get());
  }

  public static CallModeChecker provideCallModeChecker(AppModule instance,
      AudioManager audioManager) {
    return Preconditions.checkNotNull(instance.provideCallModeChecker(audioManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCallModeCheckerFactory create(AppModule module,
      Provider<AudioManager> audioManagerProvider) {
    return new AppModule_ProvideCallModeCheckerFactory(module, audioManagerProvider);
  }
}
