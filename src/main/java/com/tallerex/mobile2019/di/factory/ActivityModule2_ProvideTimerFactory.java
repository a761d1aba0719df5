package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the AvatarFileFactory from ActivityModule2.provideTimer.
 */
public final class ActivityModule2_ProvideTimerFactory implements Factory<AvatarFileFactory> {
  private final ActivityModule2 module;

  public ActivityModule2_ProvideTimerFactory(ActivityModule2 module) {
    this.module = module;
  }

  public static ActivityModule2_ProvideTimerFactory create(ActivityModule2 module) {
    return new ActivityModule2_ProvideTimerFactory(module);
  }

  public static AvatarFileFactory provideInstance(ActivityModule2 module) {
    // Calls the module on every get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AvatarFileFactory get() {
    return provideInstance(module);
  }
}
