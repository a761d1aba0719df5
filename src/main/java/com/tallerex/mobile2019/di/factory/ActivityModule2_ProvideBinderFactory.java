package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.OrientationReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OrientationReader from ActivityModule2.provideBinder.
 */
public final class ActivityModule2_ProvideBinderFactory implements Factory<OrientationReader> {
  private final ActivityModule2 module;

  public ActivityModule2_ProvideBinderFactory(ActivityModule2 module) {
    this.module = module;
  }

  public static ActivityModule2_ProvideBinderFactory create(ActivityModule2 module) {
    return new ActivityModule2_ProvideBinderFactory(module);
  }

  public static OrientationReader provideInstance(ActivityModule2 module) {
    // Calls the module on every get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideBinder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrientationReader get() {
    return provideInstance(module);
  }
}
