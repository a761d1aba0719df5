package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.navigation.ContactRouter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the ContactNavigator as the ContactRouter.
 */
public final class ActivityModule3_AdaptHelperFactory implements Factory<ContactRouter> {
  private final ContactNavigationModule module;

  private final Provider<ContactNavigator> providerProvider;

  public ActivityModule3_AdaptHelperFactory(ContactNavigationModule module, Provider<ContactNavigator> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ActivityModule3_AdaptHelperFactory create(ContactNavigationModule module,
      Provider<ContactNavigator> providerProvider) {
    return new ActivityModule3_AdaptHelperFactory(module, providerProvider);
  }

  public static ContactRouter provideInstance(ContactNavigationModule module, ContactNavigator presenter) {
    // provideContactRouter returns its argument unchanged, so the call's result is unused and the injected
    // navigator is returned directly.
    module.provideContactRouter(presenter);
    // A null navigator from the provider throws here.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactRouter get() {
    return provideInstance(module, providerProvider.get());
  }
}
