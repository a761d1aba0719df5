package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ContactPhotoFileStore from a Context through ActivityModule2.provideNotifier.
 */
public final class ActivityModule2_ProvideNotifierFactory implements Factory<ContactPhotoFileStore> {
  private final ActivityModule2 module;

  private final Provider<Context> providerProvider;

  public ActivityModule2_ProvideNotifierFactory(ActivityModule2 module, Provider<Context> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ActivityModule2_ProvideNotifierFactory create(ActivityModule2 module,
      Provider<Context> providerProvider) {
    return new ActivityModule2_ProvideNotifierFactory(module, providerProvider);
  }

  public static ContactPhotoFileStore provideInstance(ActivityModule2 module, Context context) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNull(module.provideNotifier(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactPhotoFileStore get() {
    // Resolves the context again on every call; nothing is cached here.
    return provideInstance(module, providerProvider.get());
  }
}
