/*
 * Supplies ConnectionState for Dagger by calling AppModule.provideSipConfig on each get() and
 * rejecting a null result with NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connection.ConnectionState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AppModule_ProvideConnectionStateFactory implements Factory<ConnectionState> {
    private final AppModule module;

    public AppModule_ProvideConnectionStateFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ConnectionState get() {
        return proxyProvideConnectionState(module);
    }

    public static AppModule_ProvideConnectionStateFactory create(AppModule module) {
        return new AppModule_ProvideConnectionStateFactory(module);
    }

    /**
     * The module method called is provideSipConfig; its return type has to be assignable to
     * ConnectionState for this to compile, and nothing is cached between calls.
     */
    public static ConnectionState proxyProvideConnectionState(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideSipConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
