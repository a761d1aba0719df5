/*
 * Supplies an AudioRouteManager to Dagger by passing a Context and an AudioManager, each fetched
 * from its own provider, to AppModule.provideAudioRouteManager. The constructor and the static
 * create method only store the module and the two providers. The work happens in get(), which
 * resolves both providers on every call and then goes through the static provide method, so no
 * instance is held here.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.device.AudioRouteManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAudioRouteManagerFactory implements Factory<AudioRouteManager> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<AudioManager> audioManagerProvider;

    public AppModule_ProvideAudioRouteManagerFactory(AppModule module, Provider<Context> contextProvider,
            Provider<AudioManager> audioManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.audioManagerProvider = audioManagerProvider;
    }

    public static AppModule_ProvideAudioRouteManagerFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<AudioManager> audioManagerProvider) {
        return new AppModule_ProvideAudioRouteManagerFactory(module, contextProvider, audioManagerProvider);
    }

    public static AudioRouteManager provideAudioRouteManager(AppModule module, Context context,
            AudioManager audioManager) {
        AudioRouteManager audioController = module.provideAudioRouteManager(context, audioManager);
        // If the module returns null, this throws a NullPointerException with the message below,
        // so the null never reaches an injection site.
        Preconditions.checkNotNull(audioController, "Cannot return null from a non-@Nullable @Provides method");
        return audioController;
    }

    @Override
    public AudioRouteManager get() {
        return provideAudioRouteManager(module, contextProvider.get(), audioManagerProvider.get());
    }
}
