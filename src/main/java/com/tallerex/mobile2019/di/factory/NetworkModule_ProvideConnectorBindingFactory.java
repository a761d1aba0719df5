package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.platform.NetworkConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideConnectorBindingFactory implements Factory<ConnectionStatus> {
    private final NetworkModule module;
    private final Provider<NetworkConnectivityChecker> checkerProvider;

    public NetworkModule_ProvideConnectorBindingFactory(NetworkModule module, Provider<NetworkConnectivityChecker> checkerProvider) {
        this.module = module;
        this.checkerProvider = checkerProvider;
    }

    public static NetworkModule_ProvideConnectorBindingFactory create(NetworkModule module, Provider<NetworkConnectivityChecker> checkerProvider) {
        return new NetworkModule_ProvideConnectorBindingFactory(module, checkerProvider);
    }

    /**
     * The result of provideConnectorBinding is discarded. The injected checker itself is returned
     * as the ConnectionStatus, so both types resolve to the same object.
     */
    public static ConnectionStatus provideConnectorBinding(NetworkModule instance, NetworkConnectivityChecker contactSearchHandler) {
        instance.provideConnectorBinding(contactSearchHandler);
        // Checks the argument itself, not a module product.
        return Preconditions.checkNotNull(contactSearchHandler, "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ConnectionStatus get() {
        return provideConnectorBinding(this.module, this.checkerProvider.get());
    }
}
