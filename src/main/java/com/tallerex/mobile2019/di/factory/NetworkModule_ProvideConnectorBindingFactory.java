/*
 * Supplies the ConnectionStatus binding from a NetworkConnectivityChecker: each get() fetches a
 * checker, lets NetworkModule.provideConnectorBinding see it, and then returns that same checker,
 * which compiles only because the checker type is assignable to ConnectionStatus.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.platform.NetworkConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideConnectorBindingFactory implements Factory<ConnectionStatus> {
    private final NetworkModule module;
    private final Provider<NetworkConnectivityChecker> networkConnectivityCheckerProvider;

    public NetworkModule_ProvideConnectorBindingFactory(NetworkModule module, Provider<NetworkConnectivityChecker> networkConnectivityCheckerProvider) {
        this.module = module;
        this.networkConnectivityCheckerProvider = networkConnectivityCheckerProvider;
    }

    public static NetworkModule_ProvideConnectorBindingFactory create(NetworkModule module, Provider<NetworkConnectivityChecker> networkConnectivityCheckerProvider) {
        return new NetworkModule_ProvideConnectorBindingFactory(module, networkConnectivityCheckerProvider);
    }

    /**
     * The result of provideConnectorBinding is discarded. The injected checker itself is returned
     * as the ConnectionStatus, so both types resolve to the same object.
     */
    public static ConnectionStatus provideConnectorBinding(NetworkModule instance, NetworkConnectivityChecker networkConnectivityChecker) {
        // Runs before the null check, so the module is called even with a null checker, and its
        // effects happen before the NullPointerException.
        instance.provideConnectorBinding(networkConnectivityChecker);
        // Checks the argument itself, not a module product.
        return Preconditions.checkNotNull(networkConnectivityChecker, "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ConnectionStatus get() {
        // A checker is fetched per call; if its Provider returns one shared object, every
        // ConnectionStatus handed out is that object.
        return provideConnectorBinding(this.module, this.networkConnectivityCheckerProvider.get());
    }
}
