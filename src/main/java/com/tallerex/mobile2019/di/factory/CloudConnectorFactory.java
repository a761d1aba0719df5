/*
 * Exposes a CloudConnectorImpl as the CloudConnectorService of the network wiring. get() takes the
 * implementation from its provider and passes it through provideCloudConnector.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CloudConnectorFactory implements Factory<CloudConnectorService> {
  private final NetworkModule module;

  private final Provider<CloudConnectorImpl> cloudConnectorProvider;

  public CloudConnectorFactory(NetworkModule module,
      Provider<CloudConnectorImpl> cloudConnectorProvider) {
    this.module = module;
    this.cloudConnectorProvider = cloudConnectorProvider;
  }

  @Override
  public CloudConnectorService get() {
    return provideCloudConnector(module, cloudConnectorProvider.get());
  }

  public static CloudConnectorFactory create(NetworkModule module,
      Provider<CloudConnectorImpl> cloudConnectorProvider) {
    return new CloudConnectorFactory(module, cloudConnectorProvider);
  }

  public static CloudConnectorService provideCloudConnector(NetworkModule instance,
      CloudConnectorImpl cloudConnectorImpl) {
    // The module method runs first with the implementation, but whatever it returns is not used;
    // callers receive the object that was passed in.
    instance.provideCloudConnector(cloudConnectorImpl);
    // Since the input itself is returned, a null implementation leads to NullPointerException
    // here, after the module call has already run.
    return Preconditions.checkNotNull(cloudConnectorImpl, "Cannot return null from a non-@Nullable @Provides method");
  }
}
