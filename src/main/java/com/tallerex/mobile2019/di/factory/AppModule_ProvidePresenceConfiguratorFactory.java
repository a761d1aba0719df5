/*
 * Supplies the PresenceConfigurator from the login connection. get() takes a
 * ConnectionProvider<LoginApi> from its provider and gives it, with the stored AppModule, to the
 * static providePresenceConfigurator, which forwards to the module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.presence2.PresenceConfigurator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePresenceConfiguratorFactory implements Factory<PresenceConfigurator> {
    private final AppModule module;
    private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

    public AppModule_ProvidePresenceConfiguratorFactory(AppModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider) {
        this.module = module;
        this.loginApiConnectionProvider = loginApiConnectionProvider;
    }

    public static AppModule_ProvidePresenceConfiguratorFactory create(AppModule module, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider) {
        return new AppModule_ProvidePresenceConfiguratorFactory(module, loginApiConnectionProvider);
    }

    public static PresenceConfigurator providePresenceConfigurator(AppModule instance, ConnectionProvider<LoginApi> connectionProvider) {
        // The module's result is null-checked, so a null throws NullPointerException with the
        // message shown instead of being injected.
        return Preconditions.checkNotNull(instance.providePresenceConfigurator(connectionProvider), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public PresenceConfigurator get() {
        // The connection provider is queried again on each get(), and nothing is kept between
        // calls.
        return providePresenceConfigurator(this.module, this.loginApiConnectionProvider.get());
    }
}
