/*
 * Wires a RingtonePlayer into the dependency graph. get() draws an AudioRouteManager and an
 * AudioManager from their providers, hands both to the app module and rejects a null result.
 */
package com.tallerex.mobile2019.di.factory;

import android.media.AudioManager;

import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.RingtonePlayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a RingtonePlayer from the audio route manager and the AudioManager through the app
 * module's provideRingtonePlayer.
 */
public final class AppModule_ProvideRingtonePlayerFactory implements Factory<RingtonePlayer> {
  private final AppModule module;

  private final Provider<AudioRouteManager> audioRouteManagerProvider;

  private final Provider<AudioManager> audioManagerProvider;

  public AppModule_ProvideRingtonePlayerFactory(AppModule module, Provider<AudioRouteManager> audioRouteManagerProvider,
      Provider<AudioManager> audioManagerProvider) {
    this.module = module;
    this.audioRouteManagerProvider = audioRouteManagerProvider;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public RingtonePlayer get() {
    // The route manager provider is called before the AudioManager provider, matching the module
    // method's parameter order, and a new pair is requested on every call.
    return provideRingtonePlayer(module, audioRouteManagerProvider.get(), audioManagerProvider.get());
  }

  /**
   * Only stores the module and providers without calling them, so nothing is resolved until get().
   */
  public static AppModule_ProvideRingtonePlayerFactory create(AppModule module,
      Provider<AudioRouteManager> audioRouteManagerProvider, Provider<AudioManager> audioManagerProvider) {
    return new AppModule_ProvideRingtonePlayerFactory(module, audioRouteManagerProvider, audioManagerProvider);
  }

  public static RingtonePlayer provideRingtonePlayer(AppModule instance,
      AudioRouteManager audioRouteManager, AudioManager audioManager) {
    // A null RingtonePlayer from the module ends in NullPointerException with this message rather
    // than being handed to callers.
    return Preconditions.checkNotNull(instance.provideRingtonePlayer(audioRouteManager, audioManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
