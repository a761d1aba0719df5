/*
 * Supplies the PresenceResetHandler by resolving an ObservableUseCase and the EventBus and passing
 * both to AppModule.providePresenceResetHandler. get() resolves the use case first, then the bus,
 * and the static provideInstance rejects a null handler with NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.presence3.PresenceResetHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the PresenceResetHandler from a use case and the event bus through AppModule.
 */
public final class AppModule_ProvidePresenceResetHandlerFactory implements Factory<PresenceResetHandler> {
  private final AppModule module;

  /**
   * Bound to the plain ObservableUseCase type. Other module methods in this package also return
   * that type, so which one feeds this provider is decided by the component wiring, not here.
   */
  private final Provider<ObservableUseCase> observableUseCaseProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvidePresenceResetHandlerFactory(AppModule module,
      Provider<ObservableUseCase> observableUseCaseProvider, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.observableUseCaseProvider = observableUseCaseProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static AppModule_ProvidePresenceResetHandlerFactory create(AppModule module,
      Provider<ObservableUseCase> observableUseCaseProvider, Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvidePresenceResetHandlerFactory(module, observableUseCaseProvider, eventBusProvider);
  }

  public static PresenceResetHandler provideInstance(AppModule module, ObservableUseCase observableUseCase,
      EventBus eventBus) {
    return Preconditions.checkNotNull(module.providePresenceResetHandler(observableUseCase, eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PresenceResetHandler get() {
    // Each call resolves both providers afresh.
    return provideInstance(module, observableUseCaseProvider.get(), eventBusProvider.get());
  }
}
