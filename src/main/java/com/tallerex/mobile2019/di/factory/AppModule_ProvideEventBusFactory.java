/*
 * Supplies the EventBus by resolving a Context and passing it to AppModule.provideEventBus; a null
 * result raises NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import com.tallerex.mobile2019.event.EventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the EventBus from an Android Context through AppModule.provideEventBus.
 */
public final class AppModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  /**
   * Resolved on every get(), not once at construction.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideEventBusFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideEventBusFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideEventBusFactory(module, contextProvider);
  }

  public static EventBus provideInstance(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideEventBus(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EventBus get() {
    // Each call resolves the Context again and asks the module for a bus; this factory keeps no
    // instance of its own.
    return provideInstance(module, contextProvider.get());
  }
}
