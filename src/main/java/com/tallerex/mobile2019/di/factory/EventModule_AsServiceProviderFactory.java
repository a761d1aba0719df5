/*
 * Supplies a SipActionHandler by resolving a SipIntentHandler and returning that same object under
 * the action-handler type, after passing it to EventModule.asServiceProvider.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.service.control.SipActionHandler;
import com.tallerex.mobile2019.service.control.SipIntentHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EventModule_AsServiceProviderFactory implements Factory<SipActionHandler> {
  private final EventModule module;

  private final Provider<SipIntentHandler> sipIntentHandlerProvider;

  public EventModule_AsServiceProviderFactory(EventModule module, Provider<SipIntentHandler> sipIntentHandlerProvider) {
    this.module = module;
    this.sipIntentHandlerProvider = sipIntentHandlerProvider;
  }

  public static EventModule_AsServiceProviderFactory create(EventModule module,
      Provider<SipIntentHandler> sipIntentHandlerProvider) {
    return new EventModule_AsServiceProviderFactory(module, sipIntentHandlerProvider);
  }

  public static SipActionHandler provideInstance(EventModule module, SipIntentHandler sipIntentHandler) {
    // The module's return value is discarded, so callers always get the injected SipIntentHandler;
    // SipIntentHandler must keep implementing SipActionHandler for the return to compile.
    module.asServiceProvider(sipIntentHandler);
    return Preconditions.checkNotNull(sipIntentHandler, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SipActionHandler get() {
    // Resolves the intent handler on every call; nothing is cached.
    return provideInstance(module, sipIntentHandlerProvider.get());
  }
}
