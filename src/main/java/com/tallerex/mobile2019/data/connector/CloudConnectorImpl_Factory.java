/*
 * Builds CloudConnectorImpl instances for Dagger injection. It holds one Provider for each
 * constructor argument. Each get() pulls a current value from every provider and passes the five
 * of them, in constructor order, to newInstance. create builds the factory from the same
 * providers, and newInstance is the one place the constructor is called.
 */
package com.tallerex.mobile2019.data.connector;

import android.content.Context;

import com.tallerex.mobile2019.data.connector.messages.CloudConnectorNativeMessagesQueue;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudConnectorImpl_Factory implements Factory<CloudConnectorImpl> {
  /**
   * Holds a provider of a ConnectionProvider. The LoginApi itself is resolved later, inside
   * startCloudConnector.
   */
  private final Provider<ConnectionProvider<LoginApi>> lazyProvider;

  private final Provider<RestCallback> resetRestConnectorProvider;

  private final Provider<AppSettings> prefsProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CloudConnectorNativeMessagesQueue> cloudConnectorMessagesQueueProvider;

  public CloudConnectorImpl_Factory(
      Provider<ConnectionProvider<LoginApi>> lazyProvider,
      Provider<RestCallback> resetRestConnectorProvider,
      Provider<AppSettings> prefsProvider,
      Provider<Context> appContextProvider,
      Provider<CloudConnectorNativeMessagesQueue> cloudConnectorMessagesQueueProvider) {
    this.lazyProvider = lazyProvider;
    this.resetRestConnectorProvider = resetRestConnectorProvider;
    this.prefsProvider = prefsProvider;
    this.appContextProvider = appContextProvider;
    this.cloudConnectorMessagesQueueProvider = cloudConnectorMessagesQueueProvider;
  }

  @Override
  public CloudConnectorImpl get() {
    // Every call asks each provider again, so each get() builds a new CloudConnectorImpl.
    return newInstance(lazyProvider.get(),
        resetRestConnectorProvider.get(),
        prefsProvider.get(),
        appContextProvider.get(),
        cloudConnectorMessagesQueueProvider.get());
  }

  public static CloudConnectorImpl_Factory create(
      Provider<ConnectionProvider<LoginApi>> lazyProvider,
      Provider<RestCallback> resetRestConnectorProvider,
      Provider<AppSettings> prefsProvider,
      Provider<Context> appContextProvider,
      Provider<CloudConnectorNativeMessagesQueue> cloudConnectorMessagesQueueProvider) {
    return new CloudConnectorImpl_Factory(lazyProvider, resetRestConnectorProvider, prefsProvider, appContextProvider, cloudConnectorMessagesQueueProvider);
  }

  /**
   * The argument order must match the CloudConnectorImpl constructor, since several parameters
   * could be swapped without a type error only if their types matched.
   */
  public static CloudConnectorImpl newInstance(ConnectionProvider<LoginApi> loginConnection,
      RestCallback resetRestConnector, AppSettings prefsManager, Context context,
      CloudConnectorNativeMessagesQueue cloudConnectorMessagesQueue) {
    return new CloudConnectorImpl(loginConnection, resetRestConnector, prefsManager, context, cloudConnectorMessagesQueue);
  }
}
