/*
 * Adapts ProfileModule into a Factory for AvatarFileFactory. The constructor or create stores the
 * module, and each get() goes through provideInstance, which asks the module again and rejects a
 * null result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the AvatarFileFactory from ProfileModule.provideAvatarFileFactory.
 */
public final class ProfileModule_ProvideAvatarFileFactoryFactory implements Factory<AvatarFileFactory> {
  /**
   * Set once at construction and read on every get().
   */
  private final ProfileModule module;

  public ProfileModule_ProvideAvatarFileFactoryFactory(ProfileModule module) {
    this.module = module;
  }

  public static ProfileModule_ProvideAvatarFileFactoryFactory create(ProfileModule module) {
    return new ProfileModule_ProvideAvatarFileFactoryFactory(module);
  }

  public static AvatarFileFactory provideInstance(ProfileModule module) {
    // Calls the module on every get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAvatarFileFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AvatarFileFactory get() {
    // With the shown ProfileModule, each get() yields a new ContactImageSaver, since nothing is
    // kept between calls.
    return provideInstance(module);
  }
}
