/*
 * Supplies an ObservableUseCase by resolving a SipConnection and DefaultSchedulers and passing
 * them to EventModule.createErrorHandler, which builds the use case. get() resolves the connection
 * first and the schedulers second, then delegates to the static provideInstance, which rejects a
 * null result with NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EventModule_CreateErrorHandlerFactory implements Factory<ObservableUseCase> {
  private final EventModule module;

  /**
   * Passed to the module under the name api and resolved on each get().
   */
  private final Provider<SipConnection> sipConnectionProvider;

  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  public EventModule_CreateErrorHandlerFactory(EventModule module, Provider<SipConnection> sipConnectionProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider) {
    this.module = module;
    this.sipConnectionProvider = sipConnectionProvider;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
  }

  public static EventModule_CreateErrorHandlerFactory create(EventModule module,
      Provider<SipConnection> sipConnectionProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider) {
    return new EventModule_CreateErrorHandlerFactory(module, sipConnectionProvider, defaultSchedulersProvider);
  }

  /**
   * Usable directly with instances already in hand, bypassing the providers.
   */
  public static ObservableUseCase provideInstance(EventModule module, SipConnection api,
      DefaultSchedulers schedulers) {
    return Preconditions.checkNotNull(module.createErrorHandler(api, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ObservableUseCase get() {
    return provideInstance(module, sipConnectionProvider.get(), defaultSchedulersProvider.get());
  }
}
