/*
 * Supplies the LoginController by passing ten resolved dependencies to
 * ServiceModule.createService. Construction and create() only store the module and providers.
 * get() resolves every provider and hands the values to the static provideLoginController, which
 * forwards them to the module and enforces a non-null result. SwyxServiceComponent wraps create()
 * in DoubleCheck as loginControllerProvider, so within one component the controller is built on
 * first use and then shared, including by each PendingActionStarter. Of the providers that
 * component passes in, only the connectivity checker is itself scoped. The others query
 * AppComponent on each call.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.service.control.LoginController;
import com.tallerex.mobile2019.sync.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a LoginController from ServiceModule and ten dependencies. Nothing is cached here. Every
 * get() asks each provider again and calls the module again, so any sharing of instances depends
 * on the providers and the module.
 */
public final class ServiceModule_ProvideLoginControllerFactory implements Factory<LoginController> {
    /**
     * The same module object serves every call. The component passes in the ServiceModule set on
     * its Builder, or a default instance.
     */
    private final ServiceModule module;

    /**
     * In SwyxServiceComponent this provider is wrapped in DoubleCheck, so the controller receives
     * the component's single LoginConnectivityChecker.
     */
    private final Provider<LoginConnectivityChecker> loginConnectivityCheckerProvider;

    private final Provider<PresenceService> presenceServiceProvider;

    private final Provider<CloudConnectorService> cloudConnectorServiceProvider;

    private final Provider<RestServiceEnvironment> restServiceEnvironmentProvider;

    /**
     * Holds a provider of ForegroundStateProvider. get() yields the ForegroundStateProvider
     * object, not a foreground state value.
     */
    private final Provider<ForegroundStateProvider> foregroundStateProviderProvider;

    /**
     * ConnectionState is read from AppComponent. It is a different type from the ConnectionStatus
     * that the component hands to the login orchestrator.
     */
    private final Provider<ConnectionState> connectionStateProvider;

    /**
     * PendingActionStarter in the component also gets a SyncManager, but it reads AppComponent
     * directly, not through this provider.
     */
    private final Provider<SyncManager> syncManagerProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<ChatFacade> chatFacadeProvider;

    /**
     * Last argument to createService. The component's TokenCacheProvider asks AppComponent for the
     * TokenCache each time it is called.
     */
    private final Provider<TokenCache> tokenCacheProvider;

    /**
     * Each provider is bound by position, not by name. For example, restServiceEnvironmentProvider holds a
     * RestServiceEnvironment and connectionStateProvider a ConnectionState, so match by type when changing
     * the order.
     */
    public ServiceModule_ProvideLoginControllerFactory(ServiceModule module, Provider<LoginConnectivityChecker> loginConnectivityCheckerProvider,
                                   Provider<PresenceService> presenceServiceProvider, Provider<CloudConnectorService> cloudConnectorServiceProvider,
                                   Provider<RestServiceEnvironment> restServiceEnvironmentProvider, Provider<ForegroundStateProvider> foregroundStateProviderProvider,
                                   Provider<ConnectionState> connectionStateProvider, Provider<SyncManager> syncManagerProvider,
                                   Provider<EventBus> eventBusProvider, Provider<ChatFacade> chatFacadeProvider,
                                   Provider<TokenCache> tokenCacheProvider) {
        // Assignments only. No provider is called here, so a provider that would throw first does
        // so inside get().
        this.module = module;
        this.loginConnectivityCheckerProvider = loginConnectivityCheckerProvider;
        this.presenceServiceProvider = presenceServiceProvider;
        this.cloudConnectorServiceProvider = cloudConnectorServiceProvider;
        this.restServiceEnvironmentProvider = restServiceEnvironmentProvider;
        this.foregroundStateProviderProvider = foregroundStateProviderProvider;
        this.connectionStateProvider = connectionStateProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.chatFacadeProvider = chatFacadeProvider;
        this.tokenCacheProvider = tokenCacheProvider;
    }

    /**
     * Forwards its eleven arguments unchanged to the constructor. SwyxServiceComponent calls this,
     * not the constructor, only after every provider it passes has been assigned.
     */
    public static ServiceModule_ProvideLoginControllerFactory create(ServiceModule module, Provider<LoginConnectivityChecker> loginConnectivityCheckerProvider,
            Provider<PresenceService> presenceServiceProvider, Provider<CloudConnectorService> cloudConnectorServiceProvider,
            Provider<RestServiceEnvironment> restServiceEnvironmentProvider, Provider<ForegroundStateProvider> foregroundStateProviderProvider,
            Provider<ConnectionState> connectionStateProvider, Provider<SyncManager> syncManagerProvider, Provider<EventBus> eventBusProvider,
            Provider<ChatFacade> chatFacadeProvider, Provider<TokenCache> tokenCacheProvider) {
        return new ServiceModule_ProvideLoginControllerFactory(module, loginConnectivityCheckerProvider, presenceServiceProvider, cloudConnectorServiceProvider, restServiceEnvironmentProvider,
                        foregroundStateProviderProvider, connectionStateProvider, syncManagerProvider, eventBusProvider, chatFacadeProvider,
                        tokenCacheProvider);
    }

    /**
     * Static path for callers that already hold all ten dependencies. If the module returns null,
     * this throws NullPointerException with the message below, so null never reaches an injection
     * site.
     */
    public static LoginController provideLoginController(ServiceModule module, LoginConnectivityChecker contactsChecker,
            PresenceService presenceService, CloudConnectorService cloudConnector,
            RestServiceEnvironment restEnvironment, ForegroundStateProvider foregroundStateProvider,
            ConnectionState connectionState, SyncManager syncManager, EventBus eventBus, ChatFacade chatFacade,
            TokenCache tokenCache) {
        // The module method is createService, not provideLoginController. The
        // LoginConnectivityChecker arrives as contactsChecker and is the first argument, followed
        // by the other nine in the same order as the fields.
        LoginController controller = module.createService(contactsChecker, presenceService, cloudConnector,
                        restEnvironment, foregroundStateProvider, connectionState, syncManager, eventBus, chatFacade,
                        tokenCache);
        // Because this throws rather than returning, DoubleCheck in the component stores nothing
        // on failure, and a later get() calls createService again.
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    @Override
    public LoginController get() {
        // All ten providers are resolved, in parameter order, before createService runs. If one of
        // them throws, the module is never called.
        return provideLoginController(module, loginConnectivityCheckerProvider.get(), presenceServiceProvider.get(), cloudConnectorServiceProvider.get(),
                        restServiceEnvironmentProvider.get(), foregroundStateProviderProvider.get(), connectionStateProvider.get(), syncManagerProvider.get(),
                        eventBusProvider.get(), chatFacadeProvider.get(), tokenCacheProvider.get());
    }
}
