/*
 * Runs the two server login paths as Rx streams, doing all their work only when the returned
 * stream is subscribed. Local login points the REST environment at a host and port, logs in
 * through the LoginApi factory, loads tenant info, applies branding and builds a SipEndpoint,
 * which goes into the shared LoginResultHolder before OK is emitted. Remote login does the same
 * login and tenant steps against the external server, writes the proxy address and connector ports
 * into a ServerSettings and starts the cloud connector with them. Once the connector leaves
 * CONNECTING, it either runs a local login over localhost or stops the connector and emits
 * REMOTE_CONNECTOR_FAILED.
 */
package com.tallerex.mobile2019.connectivity.login;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.ConnectorOption;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;
import com.tallerex.mobile2019.serverlogin.ServerSettings;
import com.tallerex.mobile2019.serverlogin.SipEndpoint;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.exception.NoConnectionException;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.contacts.util.BrandingManager;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class LoginConnectionHandler {

    private static final AppLog logger = AppLog.forClass(LoginConnectionHandler.class);
    /**
     * Both subscribers reconfigure this environment through setEnvironment before logging in, and
     * read its proxy afterwards.
     */
    private final RestServiceEnvironment serverConnector;
    /**
     * Queried on every loginLocal call; a null LoginApi ends that login with NotLoggedInException.
     */
    private final dagger.internal.Factory<LoginApi> localConnectorProvider;
    private final CloudConnectorService cloudConnector;
    private final TenantInfoLoader tenantInfoClient;
    /**
     * Receives each loaded TenantInfo through handleOemId once the login and tenant load have
     * succeeded.
     */
    private final BrandingManager connectionStateNotifier;
    /**
     * doLocalLogin overwrites the endpoint here on every success; nothing in this class clears it
     * when a login fails.
     */
    private final LoginResultHolder resultHolder;

    public LoginConnectionHandler(LoginResultHolder resultHolder, RestServiceEnvironment serverConnector,
                                  dagger.internal.Factory<LoginApi> localConnectorProvider, CloudConnectorService cloudConnector,
                                  TenantInfoLoader tenantInfoClient, BrandingManager connectionStateNotifier) {
        this.resultHolder = resultHolder;
        this.serverConnector = serverConnector;
        this.localConnectorProvider = localConnectorProvider;
        this.cloudConnector = cloudConnector;
        this.tenantInfoClient = tenantInfoClient;
        this.connectionStateNotifier = connectionStateNotifier;
    }

    private void applyTenantBranding(TenantInfo tenantInfo) {
        logger.debug("Connectivity: brandForTenantInformation()");
        connectionStateNotifier.handleOemId(tenantInfo);
    }

    /**
     * Any exception from the LoginApi call propagates to the calling subscriber, which turns it
     * into a stream error and skips the tenant load.
     */
    private void loginLocal(String username, String password, int connectTimeout,
                            int readTimeout, int writeTimeout) throws Exception {
        logger.debug("Connectivity: login(): username: " + username);
        LoginApi localService = localConnectorProvider.get();
        if (localService == null) {
            throw new NotLoggedInException();
        }
        localService.login(username, password, connectTimeout, readTimeout, writeTimeout);
    }

    /**
     * Called first by each subscriber, so that the later login and tenant calls go to this host
     * and port.
     */
    private void setupRestConnection(String serverUrl, Integer port) {
        logger.debug("Connectivity: setupRestConnection(): serverUrl: " + serverUrl + " port: " + port);
        serverConnector.setEnvironment(serverUrl, port);
    }

    /**
     * Nothing runs until subscribed. On success it emits OK once and stores the endpoint first.
     * Failures from the login step arrive as stream errors, not as a LoginState value.
     */
    Observable<LoginState> doLocalLogin(final ServerLoginData serverLoginData, final String serverUrl, final String userName,
                                           final Integer port, final ConnectorOption sipProxy, final int retryAttempt) {
        logger.debug("Connectivity: ======================== doLocalLogin ========================");
        logger.debug("Connectivity: doLocalLogin(): serverLoginData: " + serverLoginData.toString() + " serverUrl: " + serverUrl + " port: " + port + " sipProxy: " + sipProxy + "retryAttempt: " + retryAttempt);
        // LocalLoginSubscriber does the blocking work and yields a SipEndpoint; the flatMap stores
        // it before emitting OK, so any code that sees OK can read the new endpoint from the
        // holder.
        return Single.create(new LocalLoginSubscriber(serverUrl, port, serverLoginData, userName, sipProxy, retryAttempt)).flatMapObservable(new Func1<SipEndpoint, Observable<? extends LoginState>>() {
            @Override
            public Observable<? extends LoginState> call(SipEndpoint sipEndpoint) {
                logger.debug("Connectivity: setSipConnectionInformation()");
                resultHolder.setResult(sipEndpoint);
                return Observable.just(LoginState.OK);
            }
        });
    }

    /**
     * Chains four stages: login and tenant setup against the external server that fill
     * serverSettings, starting the cloud connector, waiting for its first state other than
     * CONNECTING, and then either a local login through the connector or a failure state.
     */
    Observable<LoginState> doRemoteLogin(final ServerLoginData serverLoginData, final String serverUrl, final Integer port) {
        logger.debug("Connectivity: ======================== doRemoteLogin ========================");
        logger.debug("Connectivity: doRemoteLogin(): serverLoginData: " + serverLoginData.toString() + " serverUrl: " + serverUrl + " port: " + port);
        // A new instance per call, filled by RemoteLoginSubscriber and read when the connector
        // starts; the flatMap below runs only after the subscriber's onSuccess, so its fields are
        // set by then.
        final ServerSettings serverSettings = new ServerSettings(serverUrl);
        return Single.create(new RemoteLoginSubscriber(serverUrl, port, serverLoginData, serverSettings))
                .flatMapObservable(new Func1<Void, Observable<ConnectionState>>() {
                    @Override
                    public Observable<ConnectionState> call(Void aVoid) {
                        logger.debug("Connectivity: doRemoteLogin(): startCloudConnector");
                        return cloudConnector.startCloudConnector(serverSettings.username, serverSettings.ports, serverSettings.server, serverSettings.displayName);
                    }
                })
                .takeFirst(new Func1<ConnectionState, Boolean>() {
                    @Override
                    public Boolean call(ConnectionState connectionState) {
                        logger.debug("Connectivity: doRemoteLogin(): connectionState: " + connectionState);
                        return connectionState != ConnectionState.CONNECTING;
                    }
                }).flatMap(new Func1<ConnectionState, Observable<? extends LoginState>>() {
                    @Override
                    public Observable<LoginState> call(ConnectionState connectionState) {
                        if (ConnectionState.CONNECTED == connectionState) {
                            logger.debug("Connectivity: doRemoteLogin(): cloud connected");
                            // The connector is reached on localhost at the fixed port 9100, tagged
                            // REMOTE_CONNECTOR. Retry attempt 0 gives the shortest connect
                            // timeout, 3000.
                            return doLocalLogin(serverLoginData, "localhost", serverSettings.username, PnsLoginOrchestrator.LOCAL_PORT, ConnectorOption.REMOTE_CONNECTOR, 0);
                        } else {
                            logger.debug("Connectivity: doRemoteLogin(): Cloud NOT connected, connectionState " + connectionState.name());
                            // The connector is stopped before the failure is reported; an error
                            // from the connector stream never reaches this branch and passes on as
                            // a stream error.
                            cloudConnector.stopCloudConnector();
                            return Observable.just(LoginState.REMOTE_CONNECTOR_FAILED);
                        }
                    }
                });
    }

    /**
     * Holds the arguments of one local login attempt; call runs the whole sequence synchronously
     * and, at the first failure, signals onError and returns.
     */
    class LocalLoginSubscriber implements Single.OnSubscribe<SipEndpoint> {

        private final String serverUrl;
        private final Integer port;
        private final ServerLoginData loginData;
        private final String userName;
        private final ConnectorOption sipProxy;
        /**
         * Index of this attempt, used only to choose the connect timeout.
         */
        private final int retryAttempt;

        LocalLoginSubscriber(final String serverUrl, final Integer port, final ServerLoginData loginData, final String userName, final ConnectorOption sipProxy, final int retryAttempt) {
            this.serverUrl = serverUrl;
            this.port = port;
            this.loginData = loginData;
            this.userName = userName;
            this.sipProxy = sipProxy;
            this.retryAttempt = retryAttempt;
        }

        @Override
        public void call(final SingleSubscriber<? super SipEndpoint> singleSubscriber) {
            logger.error("Connectivity: LocalLoginSubscriber - call(): serverUrl:" + this.serverUrl + ", port:" + this.port);
            setupRestConnection(serverUrl, port);
            // Without a proxy after setup, the login stops with NoConnectionException, and neither
            // the login call nor the tenant call runs.
            if (serverConnector.getProxy() == null) {
                singleSubscriber.onError(new NoConnectionException());
                return;
            }
            // Starts as null because it is only assigned inside the try; every path that reaches
            // the code after the try has assigned it.
            TenantInfo tenantInfo = null;
            // retries get a longer connect timeout
            final int connectTimeout;
            // Attempt 1 gives 5000, any attempt of 2 or more gives 15000, and 0 or a negative
            // value falls through to 3000; read and write timeouts stay at 3000 for every attempt.
            if (retryAttempt == 1) {
                connectTimeout = 5000;
            } else if (retryAttempt >= 2) {
                connectTimeout = 15000;
            } else {
                connectTimeout = 3000;
            }
            final int readTimeout = 3000;
            final int writeTimeout = 3000;
            try {
                // The login must succeed before tenant info is requested; an exception from either
                // step is logged, sent as the stream error, and branding is skipped.
                loginLocal(this.loginData.username, this.loginData.serverAddress, connectTimeout, readTimeout, writeTimeout);
                tenantInfo = tenantInfoClient.loadTenantInfo(this.loginData.username, this.loginData.serverAddress);
                logger.debug("Connectivity: doLocalLogin() - tenant: " + tenantInfo.toString());
            } catch (Exception e) {
                logger.error("Connectivity: doLocalLogin() exception " + e);
                singleSubscriber.onError(e);
                return;
            }
            // Branding is applied here, before the endpoint exists, while the endpoint itself is
            // stored later by the flatMap in doLocalLogin.
            applyTenantBranding(tenantInfo);
            final SipEndpoint sipEndpoint = new SipEndpoint();
            // The endpoint carries the session built from userName and tenant, the host logged
            // into, and the connector option passed in: NONE from internal login, REMOTE_CONNECTOR
            // after a cloud connection.
            sipEndpoint.updateSessionToken(userName, tenantInfo);
            sipEndpoint.host = serverUrl;
            sipEndpoint.connectorTarget = sipProxy;
            singleSubscriber.onSuccess(sipEndpoint);
        }

    }

    /**
     * Prepares a cloud connection: logs in against the external server with fixed timeouts,
     * applies tenant branding, writes the proxy address and the tenant's connector ports into the
     * shared ServerSettings, then signals success with null.
     */
    class RemoteLoginSubscriber implements Single.OnSubscribe<Void> {

        private final String serverUrl;
        private final Integer port;
        private final ServerLoginData loginData;
        private final ServerSettings loginInfo;

        RemoteLoginSubscriber(final String serverUrl, final Integer port, final ServerLoginData loginData, final ServerSettings loginInfo) {
            this.serverUrl = serverUrl;
            this.port = port;
            this.loginData = loginData;
            this.loginInfo = loginInfo;
        }

        /**
         * Changes the ServerSettings passed in, and startCloudConnector later reads displayName
         * and ports from that same object.
         */
        private void configureCloudConnection(ServerSettings serverSettings, String proxyServerUrl, List<Integer> connectorPorts) {
            logger.debug("Connectivity: configureCloudConnection(): proxyServerUrl: " + proxyServerUrl);
            serverSettings.displayName = proxyServerUrl;
            serverSettings.addPorts(connectorPorts);
        }

        @Override
        public void call(SingleSubscriber<? super Void> singleSubscriber) {
            setupRestConnection(serverUrl, port);
            try {
                // The timeouts are fixed here, since the remote path has no retry attempt to scale
                // them by.
                final int connectTimeout = 3000;
                final int readTimeout = 3000;
                final int writeTimeout = 3000;
                loginLocal(this.loginData.username, this.loginData.serverAddress, connectTimeout, readTimeout, writeTimeout);
                final TenantInfo tenantInfo = tenantInfoClient.loadTenantInfo(this.loginData.username, this.loginData.serverAddress);
                logger.debug("Connectivity: doRemoteLogin() - tenantInfo: " + tenantInfo.toString());
                applyTenantBranding(tenantInfo);
                // The proxy address is read only after the login has succeeded, and becomes the
                // connector's display name.
                final String proxyServerUrl = serverConnector.getProxyAddress();
                configureCloudConnection(loginInfo, proxyServerUrl, tenantInfo.getConnectorPorts());
                singleSubscriber.onSuccess(null); // the cloud connector is started next; on CONNECTED a local login through it follows, see above
            } catch (Exception e) {
                logger.error("Connectivity: doRemoteLogin() - " + e);
                // Any failure in login, tenant load or configuration ends the Single with that
                // error, so the cloud connector is never started.
                singleSubscriber.onError(e);
            }

        }

    }
}
