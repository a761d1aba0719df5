/*
 * Dagger factory that builds a new RecentCallsManager on each get call, resolving the
 * ConnectionProvider for LoginApi from its provider at that moment. Because it sits in the same
 * package, newInstance can call the package-private constructor.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecentCallsManagerFactory implements Factory<RecentCallsManager> {
    private final Provider<ConnectionProvider<LoginApi>> callsProvider;

    public RecentCallsManagerFactory(Provider<ConnectionProvider<LoginApi>> callsProvider) {
        this.callsProvider = callsProvider;
    }

    public static RecentCallsManagerFactory create(Provider<ConnectionProvider<LoginApi>> callsProvider) {
        return new RecentCallsManagerFactory(callsProvider);
    }

    public static RecentCallsManager newInstance(ConnectionProvider<LoginApi> callsProvider) {
        return new RecentCallsManager(callsProvider);
    }

    @Override
    public RecentCallsManager get() {
        return newInstance(callsProvider.get());
    }
}
