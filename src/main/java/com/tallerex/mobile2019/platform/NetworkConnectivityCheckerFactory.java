/*
 * Dagger factory for NetworkConnectivityChecker. Each get call builds a new checker from the
 * provider's current Context, and the static newInstance builds one directly from a Context
 * without a provider.
 */
package com.tallerex.mobile2019.platform;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkConnectivityCheckerFactory
    implements Factory<NetworkConnectivityChecker> {
  private final Provider<Context>
      contextProvider;

  public NetworkConnectivityCheckerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityChecker get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkConnectivityCheckerFactory create(
      Provider<Context> contextProvider) {
    return new NetworkConnectivityCheckerFactory(contextProvider);
  }

  public static NetworkConnectivityChecker newInstance(Context context) {
    return new NetworkConnectivityChecker(context);
  }
}
