/*
 * Supplies ContactNavigator instances by calling ActivityPresenterModule.provideContactNavigator
 * on the held module each time get() runs; nothing is cached here.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ContactNavigator from ActivityPresenterModule, with no dependencies of its
 * own.
 */
public final class ActivityPresenterModule_ProvideContactNavigatorFactory implements Factory<ContactNavigator> {
  private final ActivityPresenterModule module;

  public ActivityPresenterModule_ProvideContactNavigatorFactory(ActivityPresenterModule module) {
    this.module = module;
  }

  public static ActivityPresenterModule_ProvideContactNavigatorFactory create(ActivityPresenterModule module) {
    return new ActivityPresenterModule_ProvideContactNavigatorFactory(module);
  }

  public static ContactNavigator provideInstance(ActivityPresenterModule module) {
    // If the module method returns null, this throws a NullPointerException with this message
    // instead of passing null on to the object being injected.
    return Preconditions.checkNotNull(module.provideContactNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactNavigator get() {
    return provideInstance(module);
  }
}
