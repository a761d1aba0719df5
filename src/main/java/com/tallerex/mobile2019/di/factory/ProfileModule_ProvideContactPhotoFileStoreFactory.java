/*
 * Adapts ProfileModule into a Factory for ContactPhotoFileStore. The constructor or create stores
 * the module and a Context provider. Each get() pulls a Context and hands it to provideInstance,
 * which asks the module for a store and throws NullPointerException on null.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ContactPhotoFileStore from a Context through ProfileModule.provideContactPhotoFileStore.
 */
public final class ProfileModule_ProvideContactPhotoFileStoreFactory implements Factory<ContactPhotoFileStore> {
  private final ProfileModule module;

  /**
   * Queried on every get(), so each store is built with whatever Context the provider returns at
   * that moment.
   */
  private final Provider<Context> contextProvider;

  public ProfileModule_ProvideContactPhotoFileStoreFactory(ProfileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProfileModule_ProvideContactPhotoFileStoreFactory create(ProfileModule module,
      Provider<Context> contextProvider) {
    return new ProfileModule_ProvideContactPhotoFileStoreFactory(module, contextProvider);
  }

  /**
   * Can be called directly when a Context is already at hand, bypassing the provider.
   */
  public static ContactPhotoFileStore provideInstance(ProfileModule module, Context context) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNull(module.provideContactPhotoFileStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactPhotoFileStore get() {
    // Resolves the context again on every call; nothing is cached here.
    return provideInstance(module, contextProvider.get());
  }
}
