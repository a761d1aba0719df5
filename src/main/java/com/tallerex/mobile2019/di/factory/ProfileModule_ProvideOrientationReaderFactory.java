/*
 * Adapts ProfileModule.provideOrientationReader to Dagger's Factory interface. The constructor or
 * create stores the module, and each get() goes through the static provideInstance, which calls
 * the module again, so no reader is cached here.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.OrientationReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OrientationReader from ProfileModule.provideOrientationReader.
 */
public final class ProfileModule_ProvideOrientationReaderFactory implements Factory<OrientationReader> {
  /**
   * Set once in the constructor and read by every get(); it is the class's only state.
   */
  private final ProfileModule module;

  public ProfileModule_ProvideOrientationReaderFactory(ProfileModule module) {
    this.module = module;
  }

  public static ProfileModule_ProvideOrientationReaderFactory create(ProfileModule module) {
    return new ProfileModule_ProvideOrientationReaderFactory(module);
  }

  public static OrientationReader provideInstance(ProfileModule module) {
    // Calls the module on every get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideOrientationReader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrientationReader get() {
    return provideInstance(module);
  }
}
