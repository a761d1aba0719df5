package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.ProximityScreenController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ProximityScreenController from ActivityPresenterModule.provideProximityScreenController.
 */
public final class ActivityPresenterModule_ProvideHelperFactory implements Factory<ProximityScreenController> {
  private final ActivityPresenterModule module;

  public ActivityPresenterModule_ProvideHelperFactory(ActivityPresenterModule module) {
    this.module = module;
  }

  public static ActivityPresenterModule_ProvideHelperFactory create(ActivityPresenterModule module) {
    return new ActivityPresenterModule_ProvideHelperFactory(module);
  }

  public static ProximityScreenController provideInstance(ActivityPresenterModule module) {
    // The module is called on each get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideProximityScreenController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProximityScreenController get() {
    return provideInstance(module);
  }
}
