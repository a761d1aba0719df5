/*
 * Wraps ActivityPresenterModule.provideProximityScreenController as a Dagger Factory with no
 * dependencies. get() and the static provideInstance both go straight to the module, and create
 * mirrors the constructor.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.ProximityScreenController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ProximityScreenController from ActivityPresenterModule.provideProximityScreenController.
 */
public final class ActivityPresenterModule_ProvideProximityScreenControllerFactory implements Factory<ProximityScreenController> {
  /**
   * The only state; every get() reads it.
   */
  private final ActivityPresenterModule module;

  /**
   * No null check here, so a null module fails inside provideInstance.
   */
  public ActivityPresenterModule_ProvideProximityScreenControllerFactory(ActivityPresenterModule module) {
    this.module = module;
  }

  public static ActivityPresenterModule_ProvideProximityScreenControllerFactory create(ActivityPresenterModule module) {
    return new ActivityPresenterModule_ProvideProximityScreenControllerFactory(module);
  }

  public static ProximityScreenController provideInstance(ActivityPresenterModule module) {
    // The module is called on each get; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideProximityScreenController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Adds nothing beyond provideInstance, so both paths give the same module call and null check.
   */
  @Override
  public ProximityScreenController get() {
    return provideInstance(module);
  }
}
