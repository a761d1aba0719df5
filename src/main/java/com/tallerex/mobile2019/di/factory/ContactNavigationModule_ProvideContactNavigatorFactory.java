package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ContactNavigator built by ContactNavigationModule.
 */
public final class ContactNavigationModule_ProvideContactNavigatorFactory implements Factory<ContactNavigator> {
  private final ContactNavigationModule module;

  public ContactNavigationModule_ProvideContactNavigatorFactory(ContactNavigationModule module) {
    this.module = module;
  }

  public static ContactNavigationModule_ProvideContactNavigatorFactory create(ContactNavigationModule module) {
    return new ContactNavigationModule_ProvideContactNavigatorFactory(module);
  }

  public static ContactNavigator provideInstance(ContactNavigationModule module) {
    // provideContactNavigator always constructs a new navigator, so it never returns null and this check
    // always passes.
    return Preconditions.checkNotNull(module.provideContactNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactNavigator get() {
    return provideInstance(module);
  }
}
