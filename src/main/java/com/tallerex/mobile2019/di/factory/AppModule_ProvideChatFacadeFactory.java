/*
 * Supplies a ChatFacade by resolving a Context and an EventBus and passing both to
 * AppModule.provideChatFacade, rejecting a null result.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.event.EventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ChatFacade from a Context and the event bus through AppModule.
 */
public final class AppModule_ProvideChatFacadeFactory implements Factory<ChatFacade> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvideChatFacadeFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static AppModule_ProvideChatFacadeFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvideChatFacadeFactory(module, contextProvider, eventBusProvider);
  }

  public static ChatFacade provideInstance(AppModule module, Context context,
      EventBus eventBus) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(module.provideChatFacade(context, eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ChatFacade get() {
    // The context is resolved before the event bus. Nothing is cached here, so each get() resolves
    // both again and builds through the module anew.
    return provideInstance(module, contextProvider.get(), eventBusProvider.get());
  }
}
