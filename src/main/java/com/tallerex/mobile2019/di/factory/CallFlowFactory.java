package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginConnectionHandler;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.contacts.util.BrandingManager;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Produces the LoginConnectionHandler that CallModule.createPnsLoginOrchestrator needs, building a
 * new one on each get().
 */
public final class CallFlowFactory implements b_2<LoginConnectionHandler> {
    private final CallModule module;
    private final a_2<LoginResultHolder> resultHolderProvider;
    private final a_2<RestServiceEnvironment> environmentProvider;
    /**
     * listProvider holds the b_2<LoginApi>, not a LoginApi. get() resolves only this outer a_2, so
     * the LoginApi itself is not fetched here.
     */
    private final a_2<b_2<LoginApi>> listProvider;
    private final a_2<CloudConnectorService> connectorProvider;
    private final a_2<TenantInfoLoader> tenantInfoProvider;
    private final a_2<BrandingManager> brandingProvider;
    public CallFlowFactory(
        final CallModule module,
        final a_2<LoginResultHolder> resultHolder,
        final a_2<RestServiceEnvironment> environment,
        final a_2<b_2<LoginApi>> loginApi,
        final a_2<CloudConnectorService> connectorService,
        final a_2<TenantInfoLoader> tenantInfoLoader,
        final a_2<BrandingManager> brandingManager) {
        this.module = module;
        resultHolderProvider = resultHolder;
        environmentProvider = environment;
        listProvider = loginApi;
        connectorProvider = connectorService;
        tenantInfoProvider = tenantInfoLoader;
        brandingProvider = brandingManager;
    }

    public static CallFlowFactory create(
        final CallModule module,
        final a_2<LoginResultHolder> resultHolder,
        final a_2<RestServiceEnvironment> environment,
        final a_2<b_2<LoginApi>> loginApi,
        final a_2<CloudConnectorService> connectorService,
        final a_2<TenantInfoLoader> tenantInfoLoader,
        final a_2<BrandingManager> brandingManager) {
        return new CallFlowFactory(module, resultHolder, environment, loginApi, connectorService,
                tenantInfoLoader, brandingManager);
    }

    public static LoginConnectionHandler provideCallFlow(
        final CallModule module,
        final LoginResultHolder resultHolder,
        final RestServiceEnvironment environment,
        final b_2<LoginApi> loginApi,
        final CloudConnectorService connectorService,
        final TenantInfoLoader tenantInfoLoader,
        final BrandingManager brandingManager) {
        // CallModule passes the six dependencies to the handler constructor unchanged and in this
        // order.
        LoginConnectionHandler handler = module.createLoginConnectionHandler(resultHolder, environment, loginApi, connectorService, tenantInfoLoader, brandingManager);
        // The message states the rule: the module method may not return null.
        c_2.c(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }

    @Override
    public LoginConnectionHandler get() {
        // Argument order follows provideCallFlow: result holder, environment, LoginApi wrapper,
        // connector service, tenant info loader, then branding manager.
        return provideCallFlow(module, resultHolderProvider.get(), environmentProvider.get(), listProvider.get(), connectorProvider.get(),
                tenantInfoProvider.get(), brandingProvider.get());
    }
}
