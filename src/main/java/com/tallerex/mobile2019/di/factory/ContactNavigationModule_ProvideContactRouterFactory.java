/*
 * Supplies a ContactRouter by resolving a ContactNavigator and returning it under the router type,
 * after passing it to ContactNavigationModule.provideContactRouter. get() resolves the navigator
 * each time and delegates to the static provideInstance.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.navigation.ContactRouter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactNavigationModule_ProvideContactRouterFactory implements Factory<ContactRouter> {
  private final ContactNavigationModule module;

  /**
   * If this provider is fed from ContactNavigationModule_ProvideContactNavigatorFactory, each
   * get() yields a fresh navigator, and so a fresh router, because that module method constructs a
   * new navigator per call.
   */
  private final Provider<ContactNavigator> contactNavigatorProvider;

  public ContactNavigationModule_ProvideContactRouterFactory(ContactNavigationModule module, Provider<ContactNavigator> contactNavigatorProvider) {
    this.module = module;
    this.contactNavigatorProvider = contactNavigatorProvider;
  }

  public static ContactNavigationModule_ProvideContactRouterFactory create(ContactNavigationModule module,
      Provider<ContactNavigator> contactNavigatorProvider) {
    return new ContactNavigationModule_ProvideContactRouterFactory(module, contactNavigatorProvider);
  }

  public static ContactRouter provideInstance(ContactNavigationModule module, ContactNavigator contactNavigator) {
    // provideContactRouter returns its argument unchanged, so the call's result is unused and the injected
    // navigator is returned directly.
    module.provideContactRouter(contactNavigator);
    // The check only fires if the navigator provider itself yields null.
    return Preconditions.checkNotNull(contactNavigator, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactRouter get() {
    return provideInstance(module, contactNavigatorProvider.get());
  }
}
