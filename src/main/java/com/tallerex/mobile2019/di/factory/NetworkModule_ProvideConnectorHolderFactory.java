/*
 * Supplies the ConnectionProvider for LoginApi from NetworkModule. The module method takes no
 * arguments, so the factory holds only the module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideConnectorHolderFactory implements Factory<ConnectionProvider<LoginApi>> {
    private final NetworkModule module;

    public NetworkModule_ProvideConnectorHolderFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkModule_ProvideConnectorHolderFactory create(NetworkModule module) {
        return new NetworkModule_ProvideConnectorHolderFactory(module);
    }

    public static ConnectionProvider<LoginApi> provideConnectorHolder(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideConnectorHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectionProvider<LoginApi> get() {
        // No provider is read, so each call costs only the module method and the null check.
        // Repeated calls share one instance only if the module keeps one.
        return provideConnectorHolder(this.module);
    }
}
