package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ContactPhotoFileStore from a Context through ProfileModule.provideContactPhotoFileStore.
 */
public final class ActivityModule2_ProvideNotifierFactory implements Factory<ContactPhotoFileStore> {
  private final ProfileModule module;

  private final Provider<Context> providerProvider;

  public ActivityModule2_ProvideNotifierFactory(ProfileModule module, Provider<Context> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ActivityModule2_ProvideNotifierFactory create(ProfileModule module,
      Provider<Context> providerProvider) {
    return new ActivityModule2_ProvideNotifierFactory(module, providerProvider);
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
