/*
 * Fetches the server's service version. When the API factory yields no instance, buildObservable
 * first loads the stored login data and, if it is valid, points the REST environment at the parsed
 * endpoint, then asks the factory again. Each failure to get an API reaches the subscriber as a
 * NotLoggedInException error rather than being thrown. refresh reruns the whole check on every
 * call.
 */
package com.tallerex.mobile2019.sip.usecase;

import android.text.TextUtils;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.serverlogin.ServerEndpoint;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;
import com.tallerex.mobile2019.password.EndpointParser;

import rx.Observable;

/**
 * Provides the use case retrieving the swyx server version.
 * <p/>
 *
 */
public class ServerVersionUseCase extends BaseUseCase {

    private final AppLog LOG = AppLog.forClass(ServerVersionUseCase.class);

    private final dagger.internal.Factory<LoginApi> serverApiProvider;
    private final RestServiceEnvironment preferences;
    private final LoginDataProvider configStore;
    private final LoginDataValidator configValidator;

    public ServerVersionUseCase(DefaultSchedulers schedulers, dagger.internal.Factory<LoginApi> serverApiProvider,
                                RestServiceEnvironment preferences, LoginDataProvider configStore,
                                LoginDataValidator configValidator) {
        super(schedulers);
        this.serverApiProvider = serverApiProvider;
        this.preferences = preferences;
        this.configStore = configStore;
        this.configValidator = configValidator;
    }

    @Override
    protected Observable buildObservable() {
        // get() is called again after setup rather than this null result being reused.
        if (serverApiProvider.get() == null) {
            try {
                setupRestConnection();
            } catch (NotLoggedInException e) {
                // A new exception is emitted as an error; the caught one is discarded.
                return Observable.error(new NotLoggedInException());
            }
        }

        final LoginApi serverApi = serverApiProvider.get();
        return serverApi != null ? serverApi.getServiceVersion() : Observable.error(new NotLoggedInException());
    }

    public void refresh() {
        super.execute();
    }

    private void setupRestConnection() throws NotLoggedInException {
        LOG.debug("Connectivity: setupRestConnection() for server version request: serverUrl");
        final ServerLoginData loginData = configStore.loadLoginData();
        // A non-empty external master address wins and is paired with CLOUD_PORT. Example: an
        // empty serverExternalMaster selects serverInternalMaster with LOCAL_PORT. Invalid login
        // data yields a null endpoint.
        final ServerEndpoint endpoint = configValidator.isLoginDataValid(loginData)
                ? new EndpointParser().parseEndpoint(TextUtils.isEmpty(loginData.serverExternalMaster)
                ? loginData.serverInternalMaster
                : loginData.serverExternalMaster, TextUtils.isEmpty(loginData.serverExternalMaster)
                ? PnsLoginOrchestrator.LOCAL_PORT
                : PnsLoginOrchestrator.CLOUD_PORT)
                : null;

        // A null endpoint, from invalid data or from the parser, stops setup before the
        // environment is touched.
        if (endpoint == null) {
            throw new NotLoggedInException();
        }

        // Sets the address and port before buildObservable asks the factory again.
        preferences.setEnvironment(endpoint.address, endpoint.port);
    }
}
