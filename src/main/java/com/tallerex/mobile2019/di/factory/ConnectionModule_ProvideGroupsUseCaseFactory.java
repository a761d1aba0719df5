/*
 * Produces a GroupsUseCase from a DefaultSchedulers and a ConnectionProvider of LoginApi, both
 * drawn from providers on each get() and passed to ConnectionModule.provideGroupsUseCase; the
 * factory keeps no result between calls.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module and both providers; get() passes them to the static method below.
 */
@SuppressWarnings("all")
public final class ConnectionModule_ProvideGroupsUseCaseFactory implements Factory<GroupsUseCase> {
    private final ConnectionModule module;
    private final Provider<DefaultSchedulers> schedulersProvider;
    /**
     * A provider of a ConnectionProvider: its get() yields the ConnectionProvider object itself,
     * which is handed on to the module without being asked for a LoginApi here.
     */
    private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

    public ConnectionModule_ProvideGroupsUseCaseFactory(ConnectionModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
        this.loginApiConnectionProvider = loginApiConnectionProvider;
    }

    @Override
    public GroupsUseCase get() {
        // Schedulers are resolved before the connection provider, matching the static method's
        // parameter order; an exception from either stops before the module is called.
        return proxyProvideGroupsUseCase(this.module, this.schedulersProvider.get(), this.loginApiConnectionProvider.get());
    }

    /**
     * Delegates to ConnectionModule.provideGroupsUseCase. A null result throws
     * NullPointerException.
     */
    public static GroupsUseCase proxyProvideGroupsUseCase(final ConnectionModule instance, DefaultSchedulers schedulers, ConnectionProvider<LoginApi> loginApiConnectionProvider) {
        return Preconditions.checkNotNull(instance.provideGroupsUseCase(schedulers, loginApiConnectionProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
