package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ContactNavigator built by ContactNavigationModule.
 */
public final class ActivityModule3_NewActivityHelperFactory implements Factory<ContactNavigator> {
  private final ContactNavigationModule module;

  public ActivityModule3_NewActivityHelperFactory(ContactNavigationModule module) {
    this.module = module;
  }

  public static ActivityModule3_NewActivityHelperFactory create(ContactNavigationModule module) {
    return new ActivityModule3_NewActivityHelperFactory(module);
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
