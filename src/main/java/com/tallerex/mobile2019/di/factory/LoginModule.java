/*
 * Builds the login objects as a chain: createLoginConnectionHandler makes a LoginConnectionHandler
 * from six dependencies, createPnsLoginOrchestrator wraps such a handler together with a
 * ConnectionStatus, and createLoginConnectivityChecker combines an orchestrator with schedulers, a
 * data provider and a data validator. Each method passes its arguments unchanged and in order to a
 * constructor and returns the new object, and the module has no fields, so calls share no state.
 * LoginModule_CreateLoginConnectionHandlerFactory and
 * LoginModule_CreateLoginConnectivityCheckerFactory call the first and third of these.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginConnectionHandler;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.contacts.util.BrandingManager;

import dagger.internal.Factory;

public class LoginModule {
    /**
     * Package-private, so only code in di.factory, such as LoginModule_CreateLoginConnectivityCheckerFactory, can call it. It
     * needs a PnsLoginOrchestrator, which in turn needs a LoginConnectionHandler.
     */
    LoginConnectivityChecker createLoginConnectivityChecker(
        final ExecutorSchedulers schedulers,
        final LoginDataProvider dataProvider,
        final LoginDataValidator dataValidator,
        final PnsLoginOrchestrator loginOrchestrator) {
        return new LoginConnectivityChecker(schedulers, dataProvider, dataValidator, loginOrchestrator);
    }


    /**
     * Takes the Factory<LoginApi> itself and passes it on, so no LoginApi is obtained at this point.
     */
    public LoginConnectionHandler createLoginConnectionHandler(
        final LoginResultHolder resultHolder,
        final RestServiceEnvironment environment,
        final Factory<LoginApi> loginApi,
        final CloudConnectorService connectorService,
        final TenantInfoLoader tenantInfoLoader,
        final BrandingManager brandingManager) {
        return new LoginConnectionHandler(resultHolder, environment, loginApi, connectorService, tenantInfoLoader, brandingManager);
    }

    /**
     * Neither argument is checked for null here; both go straight to the constructor, and each
     * call returns a new orchestrator.
     */
    public PnsLoginOrchestrator createPnsLoginOrchestrator(
        final LoginConnectionHandler loginHandler,
        final ConnectionStatus connectionStatus) {
        return new PnsLoginOrchestrator(loginHandler, connectionStatus);
    }

}
