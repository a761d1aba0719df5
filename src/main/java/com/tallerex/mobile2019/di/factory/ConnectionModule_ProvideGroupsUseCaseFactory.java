package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no module or providers. Every value comes from the static method below.
 */
@SuppressWarnings("all")
public final class ConnectionModule_ProvideGroupsUseCaseFactory implements Factory<GroupsUseCase> {
    public ConnectionModule_ProvideGroupsUseCaseFactory() {
    }

    @Override
    public GroupsUseCase get() {
        return proxyProvideGroupsUseCase(null, null, null);
    }

    /**
     * Delegates to ConnectionModule.provideGroupsUseCase. A null result throws
     * NullPointerException.
     */
    public static GroupsUseCase proxyProvideGroupsUseCase(final ConnectionModule instance, DefaultSchedulers schedulers, ConnectionProvider<LoginApi> loginApiConnectionProvider) {
        return Preconditions.checkNotNull(instance.provideGroupsUseCase(schedulers, loginApiConnectionProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
