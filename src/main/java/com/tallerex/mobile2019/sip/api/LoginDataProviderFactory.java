/*
 * Dagger Factory that builds a LoginDataProvider from an injected AppSettings provider. The static
 * create and newInstance methods expose the same construction without an instance.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.contacts.util.AppSettings;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginDataProviderFactory implements Factory<LoginDataProvider> {
  private final Provider<AppSettings> providesAppSettingsProvider;

  public LoginDataProviderFactory(Provider<AppSettings> appSettingsProvider) {
    this.providesAppSettingsProvider = appSettingsProvider;
  }

  @Override
  public LoginDataProvider get() {
    return newInstance(providesAppSettingsProvider.get());
  }

  public static LoginDataProviderFactory create(Provider<AppSettings> appSettingsProvider) {
    return new LoginDataProviderFactory(appSettingsProvider);
  }

  public static LoginDataProvider newInstance(AppSettings appSettings) {
    return new LoginDataProvider(appSettings);
  }
}
