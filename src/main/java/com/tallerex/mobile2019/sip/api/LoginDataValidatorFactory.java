/*
 * Dagger Factory that builds a LoginDataValidator around a ContactStateStore taken from an
 * injected provider.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.call.repository.ContactStateStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginDataValidatorFactory implements Factory<LoginDataValidator> {
  private final Provider<ContactStateStore> providesNetworkStateProvider;

  public LoginDataValidatorFactory(Provider<ContactStateStore> networkStateProvider) {
    this.providesNetworkStateProvider = networkStateProvider;
  }

  @Override
  public LoginDataValidator get() {
    return newInstance(providesNetworkStateProvider.get());
  }

  public static LoginDataValidatorFactory create(Provider<ContactStateStore> networkStateProvider) {
    return new LoginDataValidatorFactory(networkStateProvider);
  }

  public static LoginDataValidator newInstance(ContactStateStore networkState) {
    return new LoginDataValidator(networkState);
  }
}
