/*
 * Supplies an Android ConnectivityManager from NetworkModule, given a Context read from the stored
 * provider.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public ConnectivityManagerFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConnectivityManagerFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new ConnectivityManagerFactory(module, contextProvider);
    }

    /**
     * The context goes straight to the module, and a null manager throws here instead of at its
     * first use.
     */
    public static ConnectivityManager provideConnectivityManager(NetworkModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideConnectivityManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectivityManager get() {
        // The context provider is read on every get(), so a provider that yields different
        // contexts gives the module a different one each time.
        return provideConnectivityManager(this.module, this.contextProvider.get());
    }
}
