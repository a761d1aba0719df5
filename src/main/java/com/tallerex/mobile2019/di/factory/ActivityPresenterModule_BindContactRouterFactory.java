/*
 * Supplies a ContactRouter by taking the ContactNavigator from its provider and returning that
 * same object under the router type, after passing it through
 * ActivityPresenterModule.bindContactRouter. get() resolves the navigator and delegates to the
 * static provideInstance, which callers can also use directly with a navigator they already hold.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.navigation.ContactRouter;
import com.tallerex.mobile2019.navigation.ContactNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the ContactNavigator as the ContactRouter.
 */
public final class ActivityPresenterModule_BindContactRouterFactory implements Factory<ContactRouter> {
  private final ActivityPresenterModule module;

  private final Provider<ContactNavigator> contactNavigatorProvider;

  public ActivityPresenterModule_BindContactRouterFactory(ActivityPresenterModule module,
      Provider<ContactNavigator> contactNavigatorProvider) {
    this.module = module;
    this.contactNavigatorProvider = contactNavigatorProvider;
  }

  public static ActivityPresenterModule_BindContactRouterFactory create(ActivityPresenterModule module,
      Provider<ContactNavigator> contactNavigatorProvider) {
    return new ActivityPresenterModule_BindContactRouterFactory(module, contactNavigatorProvider);
  }

  public static ContactRouter provideInstance(ActivityPresenterModule module,
      ContactNavigator contactNavigator) {
    // The return value of this module call is ignored, so callers always receive the navigator
    // that was passed in.
    module.bindContactRouter(contactNavigator);
    return Preconditions.checkNotNull(contactNavigator, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactRouter get() {
    return provideInstance(module, contactNavigatorProvider.get());
  }
}
