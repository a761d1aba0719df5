/*
 * Wires LoginModule.createLoginConnectionHandler into Dagger: the factory keeps a LoginModule and
 * one Provider per dependency, and get() resolves each provider and passes the values to the
 * static createLoginConnectionHandler. That static method calls the module and then rejects a null
 * result with Preconditions.checkNotNull, so get() either returns a handler or throws
 * NullPointerException. The LoginApi dependency arrives wrapped twice, as a Provider of a Factory.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginConnectionHandler;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.contacts.util.BrandingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the LoginConnectionHandler that LoginModule.createPnsLoginOrchestrator needs, building a
 * new one on each get().
 */
public final class LoginModule_CreateLoginConnectionHandlerFactory implements Factory<LoginConnectionHandler> {
    private final LoginModule module;
    private final Provider<LoginResultHolder> resultHolderProvider;
    private final Provider<RestServiceEnvironment> environmentProvider;
    /**
     * loginApiFactoryProvider holds the Factory<LoginApi>, not a LoginApi. get() resolves only this outer Provider, so
     * the LoginApi itself is not fetched here.
     */
    private final Provider<Factory<LoginApi>> loginApiFactoryProvider;
    private final Provider<CloudConnectorService> cloudConnectorServiceProvider;
    private final Provider<TenantInfoLoader> tenantInfoProvider;
    private final Provider<BrandingManager> brandingProvider;
    /**
     * Parameter names differ from the fields: connectorService is stored in
     * cloudConnectorServiceProvider, tenantInfoLoader in tenantInfoProvider and brandingManager in
     * brandingProvider. No provider is called during construction; resolution waits for get().
     */
    public LoginModule_CreateLoginConnectionHandlerFactory(
        final LoginModule module,
        final Provider<LoginResultHolder> resultHolder,
        final Provider<RestServiceEnvironment> environment,
        final Provider<Factory<LoginApi>> loginApi,
        final Provider<CloudConnectorService> connectorService,
        final Provider<TenantInfoLoader> tenantInfoLoader,
        final Provider<BrandingManager> brandingManager) {
        this.module = module;
        resultHolderProvider = resultHolder;
        environmentProvider = environment;
        loginApiFactoryProvider = loginApi;
        cloudConnectorServiceProvider = connectorService;
        tenantInfoProvider = tenantInfoLoader;
        brandingProvider = brandingManager;
    }

    /**
     * Forwards its arguments to the constructor in the same order; each call returns a new factory
     * that shares only the given module and providers with any other.
     */
    public static LoginModule_CreateLoginConnectionHandlerFactory create(
        final LoginModule module,
        final Provider<LoginResultHolder> resultHolder,
        final Provider<RestServiceEnvironment> environment,
        final Provider<Factory<LoginApi>> loginApi,
        final Provider<CloudConnectorService> connectorService,
        final Provider<TenantInfoLoader> tenantInfoLoader,
        final Provider<BrandingManager> brandingManager) {
        return new LoginModule_CreateLoginConnectionHandlerFactory(module, resultHolder, environment, loginApi, connectorService,
                tenantInfoLoader, brandingManager);
    }

    /**
     * get() delegates here; the method needs no factory instance, so code that already holds
     * resolved values can call it directly.
     */
    public static LoginConnectionHandler createLoginConnectionHandler(
        final LoginModule module,
        final LoginResultHolder resultHolder,
        final RestServiceEnvironment environment,
        final Factory<LoginApi> loginApi,
        final CloudConnectorService connectorService,
        final TenantInfoLoader tenantInfoLoader,
        final BrandingManager brandingManager) {
        // LoginModule passes the six dependencies to the handler constructor unchanged and in this
        // order.
        LoginConnectionHandler handler = module.createLoginConnectionHandler(resultHolder, environment, loginApi, connectorService, tenantInfoLoader, brandingManager);
        // Throws NullPointerException with this message if the module returned null; LoginModule's
        // own method always returns a new object, so this fires only if a subclass overrides it to
        // return null.
        Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }

    /**
     * Providers are resolved left to right, so if one throws, those after it are never called and
     * the module is not reached.
     */
    @Override
    public LoginConnectionHandler get() {
        // Argument order follows createLoginConnectionHandler: result holder, environment, LoginApi wrapper,
        // connector service, tenant info loader, then branding manager.
        return createLoginConnectionHandler(module, resultHolderProvider.get(), environmentProvider.get(), loginApiFactoryProvider.get(), cloudConnectorServiceProvider.get(),
                tenantInfoProvider.get(), brandingProvider.get());
    }
}
