/*
 * Hands out the AudioManager that AppModule.provideAudioManager returns, calling the module again
 * on every get() and turning a null result into a NullPointerException instead of passing it on.
 */
package com.tallerex.mobile2019.di.factory;

import android.media.AudioManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AudioManagerFactory implements Factory<AudioManager> {
    private final AppModule module;

    public AudioManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AudioManager get() {
        return proxyProvideAudioManager(module);
    }

    public static AudioManagerFactory create(AppModule module) {
        return new AudioManagerFactory(module);
    }

    public static AudioManager proxyProvideAudioManager(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideAudioManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
