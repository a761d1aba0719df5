/*
 * Dagger factory for a PnsLoginOrchestrator. get pulls a LoginConnectionHandler and a
 * ConnectionStatus from their providers and passes them to LoginModule.createPnsLoginOrchestrator
 * through the static proxy. create is a static shortcut for the constructor, and the proxy can
 * also be called directly with ready instances. Each get asks both providers again, so whether the
 * orchestrator shares those objects with others depends on how the providers are scoped.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.connectivity.login.LoginConnectionHandler;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginModule_CreatePnsLoginOrchestratorFactory implements Factory<PnsLoginOrchestrator> {
    private final LoginModule requestModule;
    private final Provider<LoginConnectionHandler> loginConnectionHandlerProvider;
    private final Provider<ConnectionStatus> connectionStatusProvider;

    public LoginModule_CreatePnsLoginOrchestratorFactory(LoginModule requestModule,
                                 Provider<LoginConnectionHandler> loginConnectionHandlerProvider,
                                 Provider<ConnectionStatus> connectionStatusProvider) {
        this.requestModule = requestModule;
        this.loginConnectionHandlerProvider = loginConnectionHandlerProvider;
        this.connectionStatusProvider = connectionStatusProvider;
    }

    @Override
    public PnsLoginOrchestrator get() {
        // The handler is fetched before the connection status, matching the parameter order of the
        // module method.
        return proxyCreatePnsLoginOrchestrator(this.requestModule, this.loginConnectionHandlerProvider.get(), this.connectionStatusProvider.get());
    }

    public static LoginModule_CreatePnsLoginOrchestratorFactory create(LoginModule requestModule,
                                               Provider<LoginConnectionHandler> loginConnectionHandlerProvider,
                                               Provider<ConnectionStatus> connectionStatusProvider
    ) {
        return new LoginModule_CreatePnsLoginOrchestratorFactory(requestModule, loginConnectionHandlerProvider, connectionStatusProvider);
    }

    public static PnsLoginOrchestrator proxyCreatePnsLoginOrchestrator(LoginModule instance,
                                                           LoginConnectionHandler listener,
                                                           ConnectionStatus connectionStatus) {
        // A null orchestrator from the module makes checkNotNull throw NullPointerException
        // instead of returning.
        return checkNotNull(instance.createPnsLoginOrchestrator(listener, connectionStatus), "Cannot return null from a non-@Nullable @Provides method");
    }
}
