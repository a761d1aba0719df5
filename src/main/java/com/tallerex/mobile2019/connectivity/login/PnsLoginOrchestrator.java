/*
 * Chooses and chains login attempts by connector type. doPnsSwyxwareLogin always sends LOCAL to
 * internal login and CLOUD to external login; it decides AUTOMATIC and UNKNOWN by the network
 * monitor and gives any other type UNDEFINED. Internal login parses the internal master address
 * with 9100 and runs a local login. It turns transient errors into UNDEFINED and hands any non-OK
 * result to FallbackLoginHandler, which goes external for AUTOMATIC. External login parses the
 * external master address with 9101 and runs the remote cloud connector login, mapping errors and
 * non-OK results through PasswordStateSelector with the previous state.
 */
package com.tallerex.mobile2019.connectivity.login;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.ConnectorOption;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.serverlogin.ServerEndpoint;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.connectivity.exception.CloudConnectionException;
import com.tallerex.mobile2019.connectivity.exception.WrappedConnectivityException;
import com.tallerex.mobile2019.errors.ChainedException;
import com.tallerex.mobile2019.password.EndpointParser;
import com.tallerex.mobile2019.password.PasswordStateSelector;

import rx.Observable;
import rx.functions.Func1;

public class PnsLoginOrchestrator {

    /**
     * Port passed to EndpointParser for the external address; LOCAL_PORT is passed for the
     * internal address and is also the localhost port the remote path logs into once the cloud
     * connector connects.
     */
    public static final Integer CLOUD_PORT =
            9101;
    public static final Integer LOCAL_PORT = 9100;
    private static final AppLog logger = AppLog.forClass(PnsLoginOrchestrator.class);
    private final LoginConnectionHandler loginManager;
    private final ConnectionStatus networkMonitor;
    /**
     * Both helpers are package-visible and non-final, so code in this package can replace them.
     */
    EndpointParser urlResolver = new EndpointParser();
    FallbackLoginHandler fallbackHandler = new FallbackLoginHandler();

    public PnsLoginOrchestrator(final LoginConnectionHandler loginManager, ConnectionStatus networkMonitor) {
        this.loginManager = loginManager;
        this.networkMonitor = networkMonitor;
    }

    /**
     * Only the wrapped connectivity, cloud connection and chained exception types, subclasses
     * included, count as transient; isInstance returns false for null.
     */
    private boolean isTransientException(final Throwable throwable) {
        boolean isTransientException = WrappedConnectivityException.class.isInstance(throwable) || CloudConnectionException.class.isInstance(throwable)
                || ChainedException.class.isInstance(throwable);
        logger.debug("Connectivity: isCPETransientException: " + isTransientException);
        return isTransientException;
    }

    /**
     * A null or empty address means that login path is skipped.
     */
    private boolean isServerDataOk(final String serverData) {
        return (serverData != null) && (!serverData.isEmpty());
    }

    /**
     * Without an external master address, the previous state passes through the same handlers
     * below instead of a server call.
     */
    public Observable<LoginState> doExternalLogin(final ServerLoginData serverLoginData, final LoginState previousLoginState) {
        logger.debug("Connectivity: doExternalLogin(): serverLoginData: " + serverLoginData.toString() + " previousLoginState: " + previousLoginState);
        final Observable<LoginState> loginResultObservable;
        if (this.isServerDataOk(serverLoginData.serverExternalMaster)) {
            logger.debug("Connectivity: doExternalLogin(): isServerDataOkForConnection - true");
            final ServerEndpoint serverEndpoint = this.urlResolver.parseEndpoint(serverLoginData.serverExternalMaster, CLOUD_PORT);
            loginResultObservable = this.loginManager.doRemoteLogin(serverLoginData, serverEndpoint.address, serverEndpoint.port);

        } else {
            loginResultObservable = Observable.just(previousLoginState);
        }

        return loginResultObservable.onErrorResumeNext(new Func1<Throwable, Observable<LoginState>>() {
            @Override
            public Observable<LoginState> call(Throwable throwable) {
                logger.error("Connectivity: onError(): " + throwable.toString());
                // If the selector returns UNDEFINED, the original error is rethrown; any other
                // choice replaces the error with a normal value, which still goes through the
                // flatMap below.
                final LoginState loginState = new PasswordStateSelector().selectState(previousLoginState, LoginState.UNDEFINED);

                if (loginState == LoginState.UNDEFINED) {
                    return Observable.error(throwable);
                }

                return Observable.just(loginState);
            }
        }).flatMap(new Func1<LoginState, Observable<LoginState>>() {
            @Override
            public Observable<LoginState> call(final LoginState loginResult) {
                logger.debug("Connectivity: doExternalLogin: " + loginResult);
                if (LoginState.OK == loginResult) {
                    return Observable.just(loginResult);
                } else {
                    // A non-OK value, REMOTE_CONNECTOR_FAILED included, is not passed on as such
                    // but replaced by the selector's choice between the previous state and
                    // UNDEFINED.
                    return Observable.just(new PasswordStateSelector().selectState(previousLoginState, LoginState.UNDEFINED));
                }
            }
        });
    }

    public Observable<LoginState> doInternalLogin(final ServerLoginData serverLoginData, final int retryAttempt) {
        logger.debug("Connectivity: doInternalLogin(): serverLoginData: " + serverLoginData.toString());
        final Observable<LoginState> loginResultObservable;
        if (isServerDataOk(serverLoginData.serverInternalMaster)) {
            final ServerEndpoint serverEndpoint = this.urlResolver.parseEndpoint(serverLoginData.serverInternalMaster, LOCAL_PORT);
            // Passes the parsed address as both server URL and user name, with NONE as the
            // connector option; retryAttempt affects only the connect timeout.
            loginResultObservable = this.loginManager.doLocalLogin(serverLoginData, serverEndpoint.address, serverEndpoint.address, serverEndpoint.port, ConnectorOption.NONE, retryAttempt);
        } else {
            logger.debug("Connectivity: doInternalLogin(): UNDEFINED - data not ok for connection");
            // A missing internal address gives UNDEFINED, which the flatMap below hands to the
            // fallback handler.
            loginResultObservable = Observable.just(LoginState.UNDEFINED);
        }

        return loginResultObservable.onErrorResumeNext(new Func1<Throwable, Observable<LoginState>>() {
            @Override
            public Observable<LoginState> call(Throwable throwable) {
                logger.debug("Connectivity: doInternalLogin - onError(): " + throwable.toString());
                // A transient error becomes UNDEFINED, so the fallback can still try the external
                // login; any other error type ends the stream unrecovered.
                if (isTransientException(throwable)) {
                    return Observable.just(LoginState.UNDEFINED);
                }

                return Observable.error(throwable);
            }
        }).flatMap(new Func1<LoginState, Observable<? extends LoginState>>() {
            @Override
            public Observable<? extends LoginState> call(final LoginState loginResult) {
                logger.debug("Connectivity: doInternalLogin: " + loginResult.name());
                if (LoginState.OK == loginResult) {
                    return Observable.just(loginResult);
                } else {
                    // Example: with connector type AUTOMATIC and internal result UNDEFINED,
                    // doExternalLogin runs with UNDEFINED as the previous state; for LOCAL or
                    // UNKNOWN the UNDEFINED is emitted as it is.
                    return fallbackHandler.resolveFallback(PnsLoginOrchestrator.this, serverLoginData, loginResult);
                }
            }
        });
    }

    public Observable<LoginState> doPnsSwyxwareLogin(final ServerLoginData serverLoginData, final int retryAttempt) {
        final Observable<LoginState> loginResultObservable;
        switch (serverLoginData.connectorType) {
            case AUTOMATIC:
            case UNKNOWN:
                // When isConnected() is false, AUTOMATIC and UNKNOWN go to the internal server;
                // when true they go straight to external login with UNDEFINED as the previous
                // state, so no internal attempt is made.
                if (!this.networkMonitor.isConnected()) {
                    logger.debug("Connectivity: doPnsSwyxwareLogin - not on mobile data");
                    loginResultObservable = this.doInternalLogin(serverLoginData, retryAttempt);
                } else {
                    logger.debug("Connectivity: doPnsSwyxwareLogin - mobile data");
                    loginResultObservable = this.doExternalLogin(serverLoginData, LoginState.UNDEFINED);
                }
                break;

            case LOCAL:
                loginResultObservable = this.doInternalLogin(serverLoginData, retryAttempt);
                break;

            case CLOUD:
                loginResultObservable = this.doExternalLogin(serverLoginData, LoginState.UNDEFINED);
                break;

            // Any other connector type gets UNDEFINED without contacting a server; a null
            // connector type throws NullPointerException at the switch instead.
            default:
                logger.debug("Connectivity: doPnsSwyxwareLogin: UNDEFINED bacause connector type: " + serverLoginData.connectorType);
                loginResultObservable = Observable.just(LoginState.UNDEFINED);
                break;
        }
        return loginResultObservable;
    }

}
