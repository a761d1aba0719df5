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

  private final Provider<Context> providerProvider;

  public ProfileModule_ProvideContactPhotoFileStoreFactory(ProfileModule module, Provider<Context> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ProfileModule_ProvideContactPhotoFileStoreFactory create(ProfileModule module,
      Provider<Context> providerProvider) {
    return new ProfileModule_ProvideContactPhotoFileStoreFactory(module, providerProvider);
  }

  public static ContactPhotoFileStore provideInstance(ProfileModule module, Context context) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNull(module.provideContactPhotoFileStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactPhotoFileStore get() {
    // Resolves the context again on every call; nothing is cached here.
    return provideInstance(module, providerProvider.get());
  }
}
