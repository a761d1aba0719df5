/*
 * Holds only a static helper. It asks the app module for a VoiceVolumeObserver built from a
 * Context and an AudioManager, and throws NullPointerException with the given message if the
 * module returns null.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import dagger.internal.Preconditions;

public final class AppModule_ProvideVoiceVolumeObserverFactory {
  public static VoiceVolumeObserver provideVoiceVolumeObserver(AppModule instance, Context context,
      AudioManager audioManager) {
    return Preconditions.checkNotNull(instance.provideVoiceVolumeObserver(context, audioManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
